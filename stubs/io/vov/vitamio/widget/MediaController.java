/*
 * Stand-in for Vitamio (io.vov.vitamio), which no registry serves: only the members this app
 * calls, handing on to Android's own MediaPlayer and VideoView.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The player's control bar: file name, play/pause, seek bar, the line/segment button, refresh and
 * the two speed buttons. It lies at the bottom of the video's parent and hides 3 s after it shows.
 */
public class MediaController extends FrameLayout {
    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    private final TextView fileName;
    private final Button pause;
    private final SeekBar seekBar;
    private final Button line;
    private final Button refresh;
    private final Button slower;
    private final Button faster;
    private android.widget.VideoView player;
    private OnShownListener shownListener;
    private OnHiddenListener hiddenListener;
    private final Runnable hider = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && isShowing()) {
                seekBar.setMax(player.getDuration());
                seekBar.setProgress(player.getCurrentPosition());
                pause.setText(player.isPlaying() ? "暂停" : "播放");
                postDelayed(this, 1000);
            }
        }
    };

    public MediaController(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        setVisibility(GONE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        fileName = new TextView(context);
        fileName.setTextColor(0xFFFFFFFF);
        pause = button(bar, "暂停");
        seekBar = new SeekBar(context);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        line = button(bar, "");
        refresh = button(bar, "刷新");
        slower = button(bar, "减速");
        faster = button(bar, "加速");
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(fileName);
        column.addView(bar);
        addView(column);
        pause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                pause.setText(player.isPlaying() ? "暂停" : "播放");
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int position, boolean fromUser) {
                if (fromUser) {
                    player.seekTo(position);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    private Button button(LinearLayout bar, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        bar.addView(button);
        return button;
    }

    void attach(android.widget.VideoView player, String btnText, View.OnClickListener... listeners) {
        this.player = player;
        line.setText(btnText);
        Button[] buttons = {line, refresh, slower, faster};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnClickListener(i < listeners.length ? listeners[i] : null);
            buttons[i].setVisibility(i < listeners.length ? VISIBLE : GONE);
        }
        if (getParent() == null && player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void setOnShownListener(OnShownListener l) {
        shownListener = l;
    }

    public void setOnHiddenListener(OnHiddenListener l) {
        hiddenListener = l;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(hider);
        postDelayed(hider, 3000);
        post(progress);
        if (shownListener != null) {
            shownListener.onShown();
        }
    }

    public void hide() {
        setVisibility(GONE);
        if (hiddenListener != null) {
            hiddenListener.onHidden();
        }
    }

    public void setFileName(String name) {
        fileName.setText(name);
    }

    public void setBtnText(String text) {
        line.setText(text);
    }

    public void hideBtn() {
        line.setVisibility(GONE);
    }

    public void setSpeedEnabled(boolean slowerEnabled, boolean fasterEnabled) {
        slower.setEnabled(slowerEnabled);
        faster.setEnabled(fasterEnabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (View v : new View[]{pause, seekBar, line, refresh, slower, faster}) {
            v.setEnabled(enabled);
        }
    }

    /** For a live TV line: the buttons follow enabled, and the seek bar stays off while live. */
    public void setEnabledByTV(boolean enabled, boolean live) {
        for (View v : new View[]{pause, line, refresh}) {
            v.setEnabled(enabled);
        }
        seekBar.setEnabled(enabled && !live);
    }
}
