/*
 * Drives VideoViewDemo through Robolectric's ShadowVideoView. Intents carry the source in url,
 * with several sources joined by '#', and the title in filename; or they arrive as an ACTION_VIEW
 * file URI. Player callbacks are fired by hand through the listeners the activity set on the
 * VideoView, so each test decides when playback is prepared, completes or fails. The tests cover
 * play, pause and lock, segment order, stopping before a parser address, the end of the buffering
 * thread, the small floating window, and finishing when there is no source.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import static com.obsanix.sjtpsq.app.screencast.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.obsanix.sjtpsq.app.screencast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoViewDemoTest {
    private static VideoViewDemo start(Intent intent) {
        return Robolectric.buildActivity(VideoViewDemo.class, intent).setup().get();
    }

    private static Intent play(String url, String filename) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewDemo.class);
        intent.putExtra("url", url);
        intent.putExtra("filename", filename);
        return intent;
    }

    /**
     * Wraps surface_view so tests can read the path it was given, its play state and its
     * listeners.
     */
    private static ShadowVideoView video(VideoViewDemo activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.surface_view));
    }

    @Test
    public void playsUrlShowsNameAndLocks() {
        VideoViewDemo activity = start(play("http://video.example/media/sample.mp4", "示例视频"));
        assertEquals("http://video.example/media/sample.mp4", video(activity).getVideoPath());
        assertEquals("示例视频", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // Fires the prepared callback by hand; once the looper has run, the video is in the
        // started state.
        video(activity).getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
        // A touch down on the video brings up the controls, so the 暂停 button can be found by its
        // text and clicked.
        activity.findViewById(R.id.surface_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ArrayList<View> pause = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(pause, "暂停", View.FIND_VIEWS_WITH_TEXT);
        pause.get(0).performClick();
        assertEquals(ShadowVideoView.PAUSE, video(activity).getCurrentVideoState());

        // The lock button disables tv_choice and shows the play_locked icon, and a second press
        // enables it again.
        activity.findViewById(R.id.iv_locked).performClick();
        assertFalse(activity.findViewById(R.id.tv_choice).isEnabled());
        assertEquals(R.mipmap.play_locked,
                shadowOf(((android.widget.ImageView) activity.findViewById(R.id.iv_locked)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.iv_locked).performClick();
        assertTrue(activity.findViewById(R.id.tv_choice).isEnabled());
    }

    /** A playback error, then completion if the listener leaves the error unhandled, as Android's VideoView does. */
    private static void fail(VideoViewDemo activity) {
        if (!video(activity).getOnErrorListener().onError(new MediaPlayer(), 1, 0)) {
            video(activity).getOnCompletionListener().onCompletion(new MediaPlayer());
        }
    }

    /**
     * Segments play in order of their number, not their text: seg_3, then seg_20, then seg_100,
     * where text order would put seg_100 first. Both completion and an unhandled error move to the
     * next segment, and reaching the last one does not finish the activity.
     */
    @Test
    public void segmentsPlayInOrderAndMoveOnAtCompletionOrError() {
        VideoViewDemo activity = start(play("http://cdn.example/v/seg_20.mp4#http://cdn.example/v/seg_3.mp4#http://cdn.example/v/seg_100.mp4", "分段"));
        assertEquals("http://cdn.example/v/seg_3.mp4", video(activity).getVideoPath());
        video(activity).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals("http://cdn.example/v/seg_20.mp4", video(activity).getVideoPath());
        fail(activity);
        assertEquals("http://cdn.example/v/seg_100.mp4", video(activity).getVideoPath());
        assertFalse(activity.isFinishing());
    }

    /**
     * With tv set to 1, a failing line moves on to the next one. The line holding the parse
     * address is not played: the failure on b.example finishes the activity instead.
     */
    @Test
    public void linesBeforeAParserAddressEndWithTheLastLine() {
        Intent intent = play("http://a.example/1.m3u8#http://b.example/2.m3u8#http://www.flvcd.com/parse.php?id=1", "电视");
        intent.putExtra("tv", "1");
        VideoViewDemo activity = start(intent);
        fail(activity);
        assertEquals("http://b.example/2.m3u8", video(activity).getVideoPath());
        fail(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bufferingThreadEndsWithThePlayer() throws Exception {
        ActivityController<VideoViewDemo> controller = Robolectric.buildActivity(VideoViewDemo.class,
                play("http://video.example/media/sample.mp4", "示例视频")).setup();
        // Registers media info for the URL so the framework player can prepare it. The vitamio
        // player is then built around that prepared instance.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.example/media/sample.mp4"), new ShadowMediaPlayer.MediaInfo());
        MediaPlayer prepared = new MediaPlayer();
        prepared.setDataSource("http://video.example/media/sample.mp4");
        prepared.prepare();
        io.vov.vitamio.MediaPlayer player = new io.vov.vitamio.MediaPlayer(prepared);
        // A buffering start followed by a buffering end leaves updateThread waiting. Tearing the
        // activity down must then end the thread within the 2000 ms join.
        controller.get().onInfo(player, io.vov.vitamio.MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().onInfo(player, io.vov.vitamio.MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Thread buffering = controller.get().updateThread;
        waitFor(() -> buffering.getState() == Thread.State.WAITING, 5);
        controller.pause().stop().destroy();
        buffering.join(2000);
        assertFalse(buffering.isAlive());
    }

    @Test
    public void smallWindowReturnsToThePlayer() {
        // Allowing overlays lets the small-window button add its view to the WindowManager. The
        // newest window view holds iv_back, which must start the player again.
        ShadowSettings.setCanDrawOverlays(true);
        VideoViewDemo activity = start(play("http://video.example/media/sample.mp4", "示例视频"));
        video(activity).getOnPreparedListener().onPrepared(new MediaPlayer());
        activity.findViewById(R.id.tv_xaunfu).performClick();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(WindowManager.class));
        List<View> views = windows.getViews();
        views.get(views.size() - 1).findViewById(R.id.iv_back).performClick();
        assertEquals(VideoViewDemo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A bare ACTION_VIEW intent uses the URI as the path and the file name without its extension
     * as the title, so a.mp4 gives "a".
     */
    @Test
    public void viewIntentTakesTitleFromFileName() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Movies/a.mp4"));
        VideoViewDemo activity = start(view);
        assertEquals("a", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("file:///sdcard/Movies/a.mp4", video(activity).getVideoPath());
    }

    /**
     * Only create() runs, so the activity must call finish() within onCreate when the intent
     * carries no url.
     */
    @Test
    public void noSourceFinishes() {
        VideoViewDemo activity = Robolectric.buildActivity(VideoViewDemo.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoViewDemo.class)).create().get();
        assertTrue(activity.isFinishing());
    }
}
