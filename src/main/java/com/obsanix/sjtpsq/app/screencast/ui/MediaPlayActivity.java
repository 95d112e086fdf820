/*
 * Drives a renderer for the item held by ClingManager. On open it records the cast in history,
 * then either casts at once or, with no renderer chosen, opens the device list and casts when a
 * DeviceEvent arrives. Each control action goes through callback(), which updates the status text
 * on the main thread and, for play, pause and stop, also updates the play button and isPlaying.
 * While a cast runs, positionPoller asks for the position every second to move the progress bar.
 * onDestroy stops the polling and the event subscription.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.base.BaseActivity;
import com.obsanix.sjtpsq.app.screencast.database.HistoryData;
import com.obsanix.sjtpsq.app.screencast.entity.ClingDevice;
import com.obsanix.sjtpsq.app.screencast.entity.RemoteItem;
import com.obsanix.sjtpsq.app.screencast.manager.ClingManager;
import com.obsanix.sjtpsq.app.screencast.ui.event.DeviceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jupnp.support.model.PositionInfo;

/**
 * 投屏控制: casts ClingManager's item to the chosen renderer (or first leads to the device list),
 * then play/pause, seek, volume and stop. The cast is saved in the home tab's history.
 */
public class MediaPlayActivity extends BaseActivity implements View.OnClickListener {
    private final ClingManager manager = ClingManager.getInstance();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView tv_device;
    private TextView tv_state;
    private TextView tv_position;
    private SeekBar sb_progress;
    private SeekBar sb_volume;
    private Button btn_play;
    /**
     * Changes only when a play, pause or stop call succeeds, so a failed call leaves the button as
     * it was.
     */
    private boolean isPlaying = false;

    /**
     * Self-rescheduling poll: it reposts itself one second later whether or not the position
     * answer has come. cast() starts it.
     */
    private final Runnable positionPoller = new Runnable() {
        @Override
        public void run() {
            manager.getPositionInfo(new ClingManager.PositionCallback() {
                @Override
                public void received(final PositionInfo info) {
                    // The answer may come on another thread, so the views are updated through
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Seconds times 1000, so a 125 s track gives a max of 125000. The
                            // bar's progress, in these milliseconds, is what onStopTrackingTouch
                            // later passes to manager.seek.
                            sb_progress.setMax((int) info.getTrackDurationSeconds() * 1000);
                            sb_progress.setProgress((int) info.getTrackElapsedSeconds() * 1000);
                            tv_position.setText(info.getRelTime() + "/" + info.getTrackDuration());
                        }
                    });
                }
            });
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.act_media_play;
    }

    @Override
    protected void initData() {
        Toolbar toolbar = findViewById(R.id.widget_toolbar);
        toolbar.setTitle("投屏控制");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_device = findViewById(R.id.tv_device);
        tv_state = findViewById(R.id.tv_state);
        tv_position = findViewById(R.id.tv_position);
        sb_progress = findViewById(R.id.sb_progress);
        sb_volume = findViewById(R.id.sb_volume);
        btn_play = findViewById(R.id.btn_play);
        RemoteItem item = manager.getRemoteItem();
        ((TextView) findViewById(R.id.tv_name)).setText(item.getTitle());
        // History is saved each time the screen opens, even before a device is chosen.
        saveHistory(getIntent(), item.getTitle());
        // Registered here so that a DeviceEvent from the device list triggers cast(); onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        if (manager.getSelectedDevice() == null) {
            tv_device.setText("未选择设备");
            startActivity(new Intent(this, DeviceListActivity.class));
        } else {
            cast();
        }
    }

    /** Saves the cast for the home tab, from the page extras the browser handed on. */
    static void saveHistory(Intent intent, String name) {
        // Package-level and static so Tp2Activity records its casts the same way. Extras that were
        // not put are stored as null. The time is in seconds, which Util.Timedate multiplies back
        // to milliseconds.
        HistoryData historyData = new HistoryData();
        historyData.setName(name);
        historyData.setImg(intent.getStringExtra(HomeFragment.IMG));
        historyData.setUrl(intent.getStringExtra(HomeFragment.WEBURL));
        historyData.setPingbi(intent.getStringExtra(HomeFragment.PINGBI));
        historyData.setIframe(intent.getStringExtra(HomeFragment.IFRAM));
        historyData.setGgtag(intent.getStringExtra(HomeFragment.GGTAG));
        historyData.setIsllq(intent.getStringExtra(HomeFragment.ISLLQ));
        historyData.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        historyData.save();
    }

    @Override
    protected void initListener() {
        btn_play.setOnClickListener(this);
        findViewById(R.id.btn_stop).setOnClickListener(this);
        findViewById(R.id.btn_device).setOnClickListener(this);
        // SeekListener leaves only onStopTrackingTouch to implement, so a seek or volume change is
        // sent once, when the finger lifts, rather than on every progress step.
        sb_progress.setOnSeekBarChangeListener(new SeekListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                manager.seek(seekBar.getProgress(), callback("已跳转", null));
            }
        });
        sb_volume.setOnSeekBarChangeListener(new SeekListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                manager.setVolume(seekBar.getProgress(), callback("音量" + seekBar.getProgress(), null));
            }
        });
    }

    /**
     * Each DeviceEvent recasts the current item to whatever device is now selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceEvent(DeviceEvent event) {
        cast();
    }

    private void cast() {
        ClingDevice device = manager.getSelectedDevice();
        tv_device.setText(device.getName());
        tv_state.setText("正在连接...");
        // With playing true, a success switches the button to 暂停 and sets isPlaying to true.
        manager.playNew(callback("正在播放", true));
        // Removing first keeps a single polling chain even when cast() runs again after another
        // device is picked.
        handler.removeCallbacks(positionPoller);
        handler.postDelayed(positionPoller, 1000);
    }

    /** Shows the state once the renderer has done the action; playing, if given, is its new state. */
    private ClingManager.ControlCallback callback(final String state, final Boolean playing) {
        // Boolean rather than boolean, so that null can mean "text only", as for seek and volume.
        // A failure only shows a toast and changes neither the status text nor the play state.
        return new ClingManager.ControlCallback() {
            @Override
            public void success() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_state.setText(state);
                        if (playing != null) {
                            isPlaying = playing;
                            btn_play.setText(isPlaying ? "暂停" : "播放");
                        }
                    }
                });
            }

            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MediaPlayActivity.this, "投屏失败：" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play:
                // With no device yet, play leads to the device list. Otherwise it toggles by
                // isPlaying, which reflects the last successful action.
                if (manager.getSelectedDevice() == null) {
                    startActivity(new Intent(this, DeviceListActivity.class));
                } else if (isPlaying) {
                    manager.pause(callback("已暂停", false));
                } else {
                    manager.play(callback("正在播放", true));
                }
                break;
            case R.id.btn_stop:
                manager.stop(callback("已停止", false));
                break;
            case R.id.btn_device:
                startActivity(new Intent(this, DeviceListActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the pending poll so it stops calling into this activity once it is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Empty bodies for the two callbacks the seek bars do not use.
     */
    private abstract static class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    }
}
