package com.obsanix.sjtpsq.app.screencast.ui;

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
import android.widget.TextView;
import android.widget.VideoView;

import com.obsanix.sjtpsq.app.screencast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;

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

    private static ShadowVideoView video(VideoViewDemo activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.surface_view));
    }

    @Test
    public void playsUrlShowsNameAndLocks() {
        VideoViewDemo activity = start(play("http://video.example/media/sample.mp4", "示例视频"));
        assertEquals("http://video.example/media/sample.mp4", video(activity).getVideoPath());
        assertEquals("示例视频", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        video(activity).getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
        activity.findViewById(R.id.surface_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ArrayList<View> pause = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(pause, "暂停", View.FIND_VIEWS_WITH_TEXT);
        pause.get(0).performClick();
        assertEquals(ShadowVideoView.PAUSE, video(activity).getCurrentVideoState());

        activity.findViewById(R.id.iv_locked).performClick();
        assertFalse(activity.findViewById(R.id.tv_choice).isEnabled());
        assertEquals(R.mipmap.play_locked,
                shadowOf(((android.widget.ImageView) activity.findViewById(R.id.iv_locked)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.iv_locked).performClick();
        assertTrue(activity.findViewById(R.id.tv_choice).isEnabled());
    }

    @Test
    public void segmentsPlayInOrderAndMoveOnAtCompletion() {
        VideoViewDemo activity = start(play("file:///sdcard/v/seg_020.mp4#file:///sdcard/v/seg_010.mp4", "分段"));
        assertEquals("file:///sdcard/v/seg_010.mp4", video(activity).getVideoPath());
        video(activity).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals("file:///sdcard/v/seg_020.mp4", video(activity).getVideoPath());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void viewIntentTakesTitleFromFileName() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Movies/a.mp4"));
        VideoViewDemo activity = start(view);
        assertEquals("a", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("file:///sdcard/Movies/a.mp4", video(activity).getVideoPath());
    }

    @Test
    public void noSourceFinishes() {
        VideoViewDemo activity = Robolectric.buildActivity(VideoViewDemo.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoViewDemo.class)).create().get();
        assertTrue(activity.isFinishing());
    }
}
