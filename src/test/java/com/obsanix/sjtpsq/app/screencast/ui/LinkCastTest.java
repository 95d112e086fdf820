/*
 * Checks the two ways a video link is cast. Tp2Activity, opened from the browser with a video URL,
 * saves a history row and plays the video in VideoViewDemo. TpUrlActivity takes a typed link,
 * rejects blank or malformed input with a toast, and then, depending on the cast type, either
 * gives the URL to ClingManager and opens MediaPlayActivity or opens Tp2Activity.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.VApplication;
import com.obsanix.sjtpsq.app.screencast.database.HistoryData;
import com.obsanix.sjtpsq.app.screencast.manager.ClingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinkCastTest {
    private static final String VIDEO = "http://video.example/media/sample.mp4";

    /**
     * The history row keeps the page URL from weburl, not the video URL, while the player gets the
     * video URL and receives the name as filename.
     */
    @Test
    public void typeTwoFromBrowserPlaysInOwnPlayerAndIsSaved() {
        Intent fromBrowser = new Intent(RuntimeEnvironment.getApplication(), Tp2Activity.class);
        fromBrowser.putExtra("img", "http://img.example/video.png");
        fromBrowser.putExtra("weburl", "http://video.example/");
        fromBrowser.putExtra("url", VIDEO);
        fromBrowser.putExtra("name", "示例视频");
        Tp2Activity activity = Robolectric.buildActivity(Tp2Activity.class, fromBrowser).setup().get();
        assertEquals("http://video.example/", DataSupport.where("name = ?", "示例视频").find(HistoryData.class).get(0).getUrl());
        activity.findViewById(R.id.btn_play).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewDemo.class.getName(), player.getComponent().getClassName());
        assertEquals(VIDEO, player.getStringExtra("url"));
        assertEquals("示例视频", player.getStringExtra("filename"));
    }

    /**
     * Builds a fresh TpUrlActivity, types the link into the URL field and presses the cast button.
     * Callers then read the started intent or the latest toast.
     */
    private static TpUrlActivity castLink(String link) {
        TpUrlActivity activity = Robolectric.buildActivity(TpUrlActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_url)).setText(link);
        activity.findViewById(R.id.btn_tp).performClick();
        return activity;
    }

    /**
     * Whitespace-only input counts as empty and gets the first toast. Text that is not a web link
     * gets the second. Neither starts an activity.
     */
    @Test
    public void linkScreenRefusesEmptyAndNonHttpLinks() {
        assertNull(shadowOf(castLink("  ")).getNextStartedActivity());
        assertEquals("请输入视频链接", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(castLink("not a link")).getNextStartedActivity());
        assertEquals("请输入正确的视频链接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkCastsByDlnaForTypeOne() {
        Intent intent = shadowOf(castLink("video.example/media/sample.mp4")).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(VIDEO, ClingManager.getInstance().getRemoteItem().getUrl());
    }

    @Test
    public void linkCastsByPlayerForTypeTwo() {
        // Cast type 2 sends the unchanged link to Tp2Activity instead.
        VApplication.setTpType(RuntimeEnvironment.getApplication(), 2);
        Intent intent = shadowOf(castLink(VIDEO)).getNextStartedActivity();
        assertEquals(Tp2Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(VIDEO, intent.getStringExtra("url"));
    }
}
