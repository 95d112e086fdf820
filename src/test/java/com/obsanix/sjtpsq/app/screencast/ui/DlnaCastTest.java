/*
 * Casts one video end to end. A MediaPlayActivity with no device chosen saves a history row and
 * opens DeviceListActivity. The renderer started by StandIns is found and chosen there. The
 * playing screen's button and bars are then checked against the lines the renderer writes to its
 * log.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import static com.obsanix.sjtpsq.app.screencast.StandIns.said;
import static com.obsanix.sjtpsq.app.screencast.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.StandIns;
import com.obsanix.sjtpsq.app.screencast.database.HistoryData;
import com.obsanix.sjtpsq.app.screencast.entity.RemoteItem;
import com.obsanix.sjtpsq.app.screencast.manager.ClingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DlnaCastTest {
    private static final String VIDEO = "http://video.example/media/a.m3u8";

    /**
     * ClingManager is a singleton, so destroying it keeps the chosen device and remote item out of
     * the next test.
     */
    @After
    public void tearDown() {
        ClingManager.getInstance().destroy();
    }

    @Test
    public void castWithoutDeviceLeadsToListThenChosenRendererPlaysAndObeys() throws Exception {
        File renderer = StandIns.renderer();
        // Set before the play screen starts, as a cast from the browser leaves it.
        ClingManager.getInstance().setRemoteItem(new RemoteItem("示例视频", "p1302", "", 0, "", "", VIDEO));
        Intent fromBrowser = new Intent(RuntimeEnvironment.getApplication(), MediaPlayActivity.class);
        fromBrowser.putExtra("weburl", "http://video.example/");
        fromBrowser.putExtra("img", "http://img.example/video.png");
        fromBrowser.putExtra("pingbi", "0");
        MediaPlayActivity play = Robolectric.buildActivity(MediaPlayActivity.class, fromBrowser).setup().get();
        // The row takes its URL from the "weburl" extra and its name from the remote item.
        List<HistoryData> saved = DataSupport.where("1=1").find(HistoryData.class);
        assertEquals("http://video.example/", saved.get(0).getUrl());
        assertEquals("示例视频", saved.get(0).getName());
        Intent next = shadowOf(play).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), next.getComponent().getClassName());

        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, next).setup().get();
        ListView devices = list.findViewById(R.id.lv_device);
        // Discovery runs asynchronously; "TestTV" is the name the renderer was started with.
        waitFor(() -> position(devices, "TestTV") >= 0, 30);
        int position = position(devices, "TestTV");
        // The position doubles as the row id.
        devices.performItemClick(null, position, position);
        assertEquals("TestTV", ClingManager.getInstance().getSelectedDevice().getName());

        waitFor(() -> said(renderer, "renderer: Play " + VIDEO), 20);
        Button playPause = play.findViewById(R.id.btn_play);
        // The button text changes once playback is reported, and the next click must then send a
        // pause.
        waitFor(() -> playPause.getText().toString().equals("暂停"), 10);
        assertEquals("TestTV", ((TextView) play.findViewById(R.id.tv_device)).getText().toString());
        playPause.performClick();
        waitFor(() -> said(renderer, "renderer: Pause"), 10);

        SeekBar progress = play.findViewById(R.id.sb_progress);
        // The bar's maximum is the duration in milliseconds: 600000 for ten minutes.
        waitFor(() -> progress.getMax() == 600000, 10);
        // 90000 ms is 1 min 30 s, so the renderer logs the seek target 00:01:30.
        progress.setProgress(90000);
        // The seek is sent from onStopTrackingTouch, which setProgress alone does not call.
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        waitFor(() -> said(renderer, "renderer: Seek 00:01:30"), 10);

        SeekBar volume = play.findViewById(R.id.sb_volume);
        volume.setProgress(30);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        waitFor(() -> said(renderer, "renderer: SetVolume 30"), 10);
    }

    /**
     * Returns the first row whose item equals the name, or -1 while it is not listed yet.
     */
    private static int position(ListView devices, String name) {
        for (int i = 0; i < devices.getAdapter().getCount(); i++) {
            if (name.equals(devices.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }
}
