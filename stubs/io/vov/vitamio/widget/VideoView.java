/*
 * Stand-in for Vitamio (io.vov.vitamio), which no registry serves: only the members this app
 * calls, handing on to Android's own MediaPlayer and VideoView.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

import java.util.Map;

/** Android's VideoView, with Vitamio's listener types, layout modes and controller. */
public class VideoView extends android.widget.VideoView {
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    private MediaPlayer player;
    private MediaController controller;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private MediaPlayer wrap(android.media.MediaPlayer mp) {
        if (player == null) {
            player = new MediaPlayer(mp);
        }
        return player;
    }

    /** Like Vitamio's, plays a new source as soon as it is prepared. */
    @Override
    public void setVideoPath(String path) {
        player = null;
        super.setVideoPath(path);
        start();
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        player = null;
        super.setVideoURI(uri, headers);
        start();
    }

    /** ORIGIN keeps the video's own size; the other modes fill the parent. */
    public void setVideoLayout(int layout, float aspectRatio) {
        // The aspect ratio argument is ignored here, whereas Vitamio's setVideoLayout sizes the
        // view from it and from the video's own ratio.
        ViewGroup.LayoutParams lp = getLayoutParams();
        int size = layout == VIDEO_LAYOUT_ORIGIN ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        if (lp != null && lp.width != size) {
            lp.width = size;
            lp.height = size;
            setLayoutParams(lp);
        }
    }

    /** Android's player sizes its own buffer. */
    public void setBufferSize(int bufSize) {
    }

    /** Android's player decodes at the stream's own quality. */
    public void setVideoQuality(int quality) {
    }

    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                l.onPrepared(wrap(mp));
            }
        });
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
        super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                l.onCompletion(wrap(mp));
            }
        });
    }

    public void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
        super.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return l.onError(wrap(mp), what, extra);
            }
        });
    }

    public void setOnInfoListener(final MediaPlayer.OnInfoListener l) {
        super.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                return l.onInfo(wrap(mp), what, extra);
            }
        });
    }

    /**
     * The listeners are, in order: the line/segment button, refresh, and for segments slower and
     * faster.
     */
    public void setMediaController(MediaController controller, String btnText, View.OnClickListener... listeners) {
        this.controller = controller;
        controller.attach(this, btnText, listeners);
    }

    /** A touch shows or hides the controller; the gesture goes on to the activity. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && controller != null) {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show();
            }
        }
        return false;
    }
}
