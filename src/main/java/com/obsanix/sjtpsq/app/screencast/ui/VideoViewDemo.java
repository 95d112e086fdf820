/*
 * Plays one or more video sources with the Vitamio player. The intent's "url" extra, or else the
 * intent's data URI, is split on '#' into segments, or into alternative lines when a "tv" extra is
 * present, and bofang hands one entry to the player and wires the controller and player callbacks
 * back into this activity. The callbacks drive the flow: onInfo shows or hides the loading panel
 * through phandler and restores saved progress on the first buffering, onCompletion moves to the
 * next segment, and onError tries the next entry. Edge gestures change volume and brightness and
 * horizontal drags seek by 30 seconds unless the lock is on. Progress goes to the "histroy"
 * preferences in onPause, and the history id list is updated in onDestroy. The float button moves
 * playback into an overlay window with its own platform VideoView, and static fields carry the
 * overlay's position back when the activity reopens.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.utils.CustomToast;
import com.obsanix.sjtpsq.app.screencast.utils.PermissionUtil;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频播放页面，支持分段/线路切换、手势调节和悬浮小窗播放。
 */
public class VideoViewDemo extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaController.OnShownListener, MediaController.OnHiddenListener, AdapterView.OnItemClickListener {

    public Context mContext;
    /**
     * Entries from the source split on '#'. bfIndex indexes into it, and its length decides
     * whether the segment or line controls are shown.
     */
    private String[] array;
    /**
     * The entries bofang can actually play: either array itself or array without its last entry.
     * The float button reads it with current - 1.
     */
    private String[] patharray;
    private LinearLayout control_player;
    private ImageView current_btn_pause;
    private SeekBar current_sk_seekbar;
    private TextView current_tv_time;
    private TextView current_tv_duration;
    private VideoView mVideoView;
    /**
     * 视频Path 视频名字
     */
    private String path = "";
    private String filename = "";
    private TextView tv_name;
    private ProgressDialog pb;
    /**
     * The entry last handed to the player; onPrepared checks its prefix to choose a buffer size.
     */
    private String playUrl;
    private String vedioType;
    private MediaController mMediaController;
    private WindowManager.LayoutParams localLayoutParams;
    private WindowManager mWm;
    /**
     * Vitamio player captured in onPrepared and null until the first preparation. The speed
     * buttons and the float button use it.
     */
    private MediaPlayer mp;
    /**
     * Platform player of the overlay, set in the overlay's onPrepared and read when returning to
     * full screen.
     */
    android.media.MediaPlayer myMp;
    /**
     * True when the intent carries a "tv" extra. It switches labels to lines, turns on looping,
     * hides speed, blocks swipe seeking and skips history.
     */
    private boolean isTv = false;
    private AudioManager mAudioManager;
    /**
     * 最大声音
     */
    private int mMaxVolume;
    /**
     * 当前声音
     */
    private int mVolume = -1;
    /**
     * 当前亮度
     */
    private float mBrightness = -1f;
    private TextView tv_time;
    private IntentFilter batteryLevelFilter;
    private ImageView power;
    private TextView tv_loadsd;
    private LinearLayout ll_progress;
    private ImageView iv_loading;
    private TextView tv_message;
    private Animation mAnimation;
    private View mVolumeBrightnessLayout;
    private ImageView mOperationBg;
    private ImageView mOperationPercent;
    private GestureDetector mGestureDetector;
    GridView gridView;
    private TextView tv_choice;
    private LinearLayout rl_top;
    private TextView tv_qinxidu;
    private TextView tv_speed;
    private ImageView iv_back;
    private ImageView iv_return;
    LinearLayout ll_xianlu;
    /**
     * Created by the first PROGRESS message and afterwards only suspended or resumed; while
     * running it asks phandler to show the buffering percentage.
     */
    UpdateThread updateThread;
    /**
     * Press and release times of an overlay touch; the touch listener compares them to tell a drag
     * from a tap.
     */
    private long mUpTime;
    private long mDownTime;
    /**
     * Latest download rate from the info callback, displayed by message 2 of phandler.
     */
    private int extras;
    /**
     * Current video layout mode; a double tap cycles it and a configuration change applies it
     * again.
     */
    private int mLayout = VideoView.VIDEO_LAYOUT_ZOOM;
    int current = 1;
    private TextView tv_xaunfu;
    android.widget.VideoView videoView;
    private ImageView iv_locked;
    /**
     * vedioid
     */
    private String videoid = null;
    private String id = null;
    /**
     * Zero-based index of the entry being played. Completion and error advance it, and the grid
     * sets it.
     */
    private int bfIndex = 0;
    /**
     * 是否首次缓冲时恢复上次的播放进度
     */
    private boolean isFrist = true;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Writes to sp. Positions are stored as longs keyed by videoid or path, and the "ids" key
     * holds the comma-separated history list.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    /**
     * Together with a non-null cookie, makes bofang play patharray[0] through setVideoURI with a
     * header map instead of the entry at the requested index.
     */
    private boolean isJll = false;
    private String cookie = null;
    /**
     * Lock state: it blocks the gestures and, through setEanble, disables the controls.
     */
    private boolean isLocke = false;
    /**
     * Playback speed, reset to 1 in every onPrepared and stepped by 0.1 from the controller's
     * buttons.
     */
    private float currentSpeed = 1;
    /**
     * Shows speed with one decimal, so a float such as 1.2000000476837158 prints as 1.2.
     */
    private DecimalFormat myformat = new DecimalFormat("0.0");

    /**
     * Log tag used by the overlay's touch handling.
     */
    private static final String CLASS_TAG = "FloatingDialogActivity";
    private View view;
    /**
     * mStartY是记录按下时的Y坐标，用于拖动悬浮窗
     */
    private float mStartY;

    /**
     * 是否从悬浮小窗返回
     */
    private static boolean isSuoxiao = false;
    /**
     * 从悬浮小窗返回时要跳转到的播放位置
     */
    private static int smallSeek = 0;

    /**
     * 点击刷新
     */
    View.OnClickListener refreshClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            restart();
        }
    };

    /**
     * Suspends the buffering-percentage thread and stops playback. bofang then reloads the entry
     * at bfIndex, so it plays again from the player's start.
     */
    private void restart() {
        if (updateThread != null) {
            updateThread.mysuspend();
        }
        mVideoView.stopPlayback();
        bofang(array, bfIndex);
    }

    /**
     * 点击减速
     */
    View.OnClickListener onLeftOnClick = new View.OnClickListener() {
        public void onClick(View v) {

            // The bound is checked before the step, so the speed can fall one step under 0.5.
            // After that, a tap only disables the slower button and leaves the speed unchanged.
            if (currentSpeed < 0.5f) {
                mMediaController.setSpeedEnabled(false, true);
                return;
            } else {
                mMediaController.setSpeedEnabled(true, true);
            }
            currentSpeed = currentSpeed - 0.1f;
            mp.setPlaybackSpeed(currentSpeed);
            setSeepText(currentSpeed);
        }
    };

    /**
     * 点击加速
     */
    View.OnClickListener onRightOnClick = new View.OnClickListener() {
        public void onClick(View v) {

            // The bound is checked before the step, so the speed can rise one step past 2.0. After
            // that, a tap only disables the faster button and leaves the speed unchanged.
            if (currentSpeed > 2.0f) {
                mMediaController.setSpeedEnabled(true, false);
                return;
            } else {
                mMediaController.setSpeedEnabled(true, true);
            }
            currentSpeed = currentSpeed + 0.1f;
            mp.setPlaybackSpeed(currentSpeed);
            setSeepText(currentSpeed);

        }
    };

    /**
     * Only a value exactly equal to 1.0 shows the normal label. Any other value shows one decimal
     * and a multiplier suffix, so 1.2 becomes "1.2倍", and the same text is toasted.
     */
    private void setSeepText(float currentSpeed) {
        if (currentSpeed == 1.0) {
            tv_speed.setText("正常");
            CustomToast.INSTANCE.showToast(this,"正常倍速度播放");
        } else {
            tv_speed.setText(myformat.format(currentSpeed) + "倍");
            CustomToast.INSTANCE.showToast(this,myformat.format(currentSpeed) + "倍速度播放");
        }
    }

    /**
     * Closes the activity; stopFinish posts it with a delay after the error toast is shown.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Vitamio初始化
        Vitamio.isInitialized(getApplicationContext());
        //保持屏幕一直亮着
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Kept in a public field; other code in this class reaches the activity as a context
        // through it.
        mContext = this;
        setContentView(R.layout.videoview);
        // Progress and history live in the private "histroy" preferences; the editor is shared by
        // onPause, savePlayProgress and removeLastId.
        sp = getSharedPreferences("histroy", MODE_PRIVATE);
        editor = sp.edit();
        // Views must be found first, because getCurrentTime writes tv_time and startAinam animates
        // iv_loading.
        findViewId();
        getCurrentTime();
        startAinam();
        //音量管理器
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //最大音量
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // This local Bundle hides the int field of the same name that holds the download rate.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            path = extras.getString("url");
            videoid = extras.getString("videoid");
            id = extras.getString("id");
            filename = extras.getString("filename");
            tv_name.setText(filename);
            // Only the presence of the "tv" key matters, not its value.
            if (extras.containsKey("tv")) {
                isTv = true;
            } else {
                isTv = false;
            }
        }

        // Without a url extra, the intent's data URI becomes the source; with neither, the
        // activity closes before any player setup.
        if (path == null || path.equals("")) {
            Uri data = getIntent().getData();
            if (data == null) {
                finish();
                return;
            }
            path = data.toString();
            // Only takes a name when there is text between the last '/' and the last '.'; the
            // name is the text between them, so "a/movie1.mp4" gives "movie1".
            if (path.lastIndexOf(".") > path.lastIndexOf("/") + 1) {
                filename = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                tv_name.setText(filename);
            }
            // Entries from a data URI keep their given order; only non-TV lists from the extras
            // are sorted by paixu.
            array = path.split("#");
            bofang(array, bfIndex);
        } else {
            array = path.split("#");
            if (!isTv && array.length > 1) {
                array = paixu(array);
            }
            bofang(array, bfIndex);
        }

        // Runs after bofang, which hides the line list, so initXianLu can show it again when there
        // is more than one entry.
        initXianLu();
        // 创建手势检测器
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        // mMediaController is created inside bofang, so bofang must have run before these
        // listeners are attached.
        mMediaController.setOnShownListener(this);
        mMediaController.setOnHiddenListener(this);
        ll_progress.setOnClickListener(this);
        monitorBatteryState();
    }

    /**
     * Labels the grid "线路n" for TV lines or "第n段" for segments, counting from 1, and shows the
     * list only when there are at least two entries.
     */
    private void initXianLu() {
        if (array != null && array.length > 1) {
            // The adapter is built only while null, so its labels match the array seen on the
            // first call.
            if (adapter == null) {
                String[] temp = new String[array.length];
                for (int i = 0; i < array.length; i++) {
                    if (isTv) {
                        temp[i] = "线路" + (i + 1);
                    } else {
                        temp[i] = "第" + (i + 1) + "段";
                    }
                }
                adapter = new ArrayAdapter<String>(this, R.layout.xianlu_item, R.id.tv_text, temp);
                gridView.setAdapter(adapter);
            }
            ll_xianlu.setVisibility(View.VISIBLE);
        } else {
            ll_xianlu.setVisibility(View.GONE);
        }

        // 设置监听
        gridView.setOnItemClickListener(this);
        ll_xianlu.setOnClickListener(this);
    }

    /**
     * 找到所有的View
     */
    private void findViewId() {
        iv_locked = findViewById(R.id.iv_locked);
        rl_top = findViewById(R.id.rl_top);
        iv_return = findViewById(R.id.iv_return);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        power = findViewById(R.id.power);
        tv_loadsd = findViewById(R.id.tv_loadsd);
        mVideoView = findViewById(R.id.surface_view);
        //初始化progress
        ll_progress = findViewById(R.id.ll_progress);
        iv_loading = findViewById(R.id.iv_loading);
        tv_message = findViewById(R.id.tv_message);
        mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
        mOperationBg = findViewById(R.id.operation_bg);
        mOperationPercent = findViewById(R.id.operation_percent);
        ll_xianlu = findViewById(R.id.ll_xianlu);
        gridView = findViewById(R.id.gridview);
        tv_choice = findViewById(R.id.tv_choice);
        tv_qinxidu = findViewById(R.id.tv_qinxidu);
        tv_speed = findViewById(R.id.tv_speed);
        tv_xaunfu = findViewById(R.id.tv_xaunfu);
        // Clicks on these four views go to onClick; the grid, the list, the loading panel and the
        // return button get listeners in initXianLu, onCreate and bofang.
        tv_choice.setOnClickListener(this);
        tv_qinxidu.setOnClickListener(this);
        iv_locked.setOnClickListener(this);
        tv_xaunfu.setOnClickListener(this);
    }

    /**
     * 将传递过来的数组进行排序
     *
     * @param array
     * @return 排序后的数组
     */
    private String[] paixu(String[] array) {
        // Copies the entries into a list, sorts them with ComparatorValues and copies them back;
        // null input returns null.
        if (array != null) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < array.length; i++) {
                list.add(array[i]);
            }
            // Sorts numerically. For example, "v_10.mp4" and "v_2.mp4" give the numbers 10 and 2,
            // so "v_2.mp4" comes first, unlike plain string order.
            Collections.sort(list, new ComparatorValues());
            String[] temp = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                temp[i] = list.get(i);
            }
            return temp;
        } else {
            return null;
        }

    }

    /**
     * Orders entries by the integer found between their last '_' and their last '.'.
     */
    public final class ComparatorValues implements Comparator<String> {
        @Override
        public int compare(String s1, String s2) {
            // Reads the number between the last '_' and the last '.'; a string lacking '_' or '.'
            // can make substring throw, which is not caught here.
            String lastString1 = s1.substring(s1.lastIndexOf("_") + 1, s1.lastIndexOf("."));
            String lastString2 = s2.substring(s2.lastIndexOf("_") + 1, s2.lastIndexOf("."));
            int ret = 0;
            try {
                // Integer.compare returns the sign directly, so no subtraction can overflow.
                ret = Integer.compare(Integer.parseInt(lastString1), Integer.parseInt(lastString2));
            } catch (NumberFormatException e) {
                // Entries without a number keep their order among the others.
                e.printStackTrace();
                ret = 0;
            }
            return ret;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // TV sources loop, as set in onPrepared, so completion does nothing for them.
        if (!isTv) {
            // Segments advance one by one; after the last segment the finished message is shown.
            if (array.length > 1) {
                if (bfIndex < array.length - 1) {
                    bfIndex++;
                    bofang(array, bfIndex);
                } else {
                    Toast.makeText(this, "已播放完全部视频", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(this, "已播放完全部视频", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }

    @Override
    public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
        // Any error is treated as a bad entry and the next index is tried. For example, with three
        // entries an error at index 2 makes bfIndex 3, equal to the length, so the activity closes
        // after the toast.
        bfIndex++;
        if (array.length <= bfIndex) {
            Toast.makeText(VideoViewDemo.this, "很抱歉，该视频不能播放", Toast.LENGTH_SHORT).show();
            stopFinish();
        } else {
            if (ll_progress.getVisibility() == View.GONE) {
                ll_progress.setVisibility(View.VISIBLE);
            }
            tv_message.setText("正在连接线路" + (bfIndex + 1));
            bofang(array, bfIndex);
        }
        // The error is handled here, so the player does not go on to completion and advance again.
        return true;
    }

    /**
     * 延迟关闭页面
     */
    private void stopFinish() {
        // The 500 ms delay keeps the activity up briefly after the error toast before finish runs.
        mVideoView.postDelayed(runnable, 500);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            // The start of buffering shows the loading panel, starts or resumes the percentage
            // thread and pauses playback until buffering ends.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                phandler.sendEmptyMessage(PROGRESS);
                mp.pause();
                // Saved progress is restored only on a buffering start that finds a saved
                // position, keyed by videoid when it is non-empty and otherwise by path. isFrist
                // then turns false, so later rebuffers do not jump back.
                if (isFrist && !isTv) {
                    if (videoid != null && !videoid.equals("")) {
                        if (sp != null && sp.contains(videoid)) {
                            // Message 6 makes phandler show the resume toast.
                            phandler.sendEmptyMessage(6);
                            mp.seekTo(sp.getLong(videoid, 0));
                            isFrist = false;
                        }
                    } else if (sp != null && sp.contains(path)) {
                        phandler.sendEmptyMessage(6);
                        mp.seekTo(sp.getLong(path, 0));
                        isFrist = false;
                    }
                }
                break;
            // Restarts playback and, when the controller is not showing, hides the top bar and the
            // lock button that loading left visible.
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                LogVideoView("缓存完成，继续播放");
                phandler.sendEmptyMessage(PROGRESS_END);
                mp.start();
                if (rl_top.getVisibility() == View.VISIBLE && !mMediaController.isShowing()) {
                    rl_top.setVisibility(View.GONE);
                    iv_locked.setVisibility(View.GONE);
                }
                break;
            // Stores the rate for message 2 to display; if the player is already playing, the
            // loading panel is also hidden.
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                extras = extra;
                phandler.sendEmptyMessage(2);
                if (mp.isPlaying()) {
                    phandler.sendEmptyMessage(PROGRESS_END);
                }
                break;
        }
        // Every info event is reported as handled.
        return true;
    }

    private void LogVideoView(String s) {
        Log.e("VideoView", s);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mVideoView.setVideoLayout(5, 0);
        // Stores the prepared player for the speed buttons and the float button.
        this.mp = mp;
        //设置缓冲区大小
        if (playUrl.startsWith("http")) {
            mVideoView.setBufferSize(512 * 1024);
        } else {
            mVideoView.setBufferSize(0);
        }

        if (isTv) {
            mp.setLooping(true);
            mMediaController.setEnabled(false);
        } else {
            mMediaController.setEnabled(true);
        }
        // Each newly prepared entry starts again at normal speed.
        currentSpeed = 1;
        mp.setPlaybackSpeed(currentSpeed);
        if (isTv) {
            mMediaController.setBtnText("线路" + (bfIndex + 1));
        } else {
            mMediaController.setBtnText("第" + (bfIndex + 1) + "段");
        }

        mMediaController.setFileName(filename);

        // With a single entry the controller's segment or line button is hidden.
        if (array.length == 1) {
            mMediaController.hideBtn();
        }

    }

    @Override
    public void onShown() {

        // Follows the controller. When it is showing, the top bar and lock appear, the line list
        // appears for several entries, and for TV the lock state is passed to the controller
        // again.
        if (mMediaController.isShowing()) {
            rl_top.setVisibility(View.VISIBLE);
            iv_locked.setVisibility(View.VISIBLE);

            if (array != null && array.length > 1) {
                ll_xianlu.setVisibility(View.VISIBLE);
            }
            if (isTv) {
                mMediaController.setEnabledByTV(!isLocke, true);
            }
        } else {
            iv_locked.setVisibility(View.GONE);
            rl_top.setVisibility(View.GONE);
            ll_xianlu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHidden() {
        // Hides the top bar and lock together with the controller; the line list is always closed
        // here.
        if (mMediaController.isShowing()) {
            iv_locked.setVisibility(View.VISIBLE);
            rl_top.setVisibility(View.VISIBLE);
            ll_xianlu.setVisibility(View.GONE);
        } else {
            iv_locked.setVisibility(View.GONE);
            rl_top.setVisibility(View.GONE);
            ll_xianlu.setVisibility(View.GONE);
        }
    }

    /**
     * Grid adapter, built once by initXianLu.
     */
    ListAdapter adapter = null;

    /**
     * 点击切换线路列表的显示
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Given to the controller as its segment or line button handler; it toggles the line
            // list.
            if (ll_xianlu.getVisibility() == View.GONE) {
                ll_xianlu.setVisibility(View.VISIBLE);
            } else {
                ll_xianlu.setVisibility(View.GONE);
            }
        }
    };

    private void bofang(final String[] array, final int index) {
        // Chooses the source for index, hands it to the player and attaches the controller and
        // listeners again. Callers are the first play, the next segment, error retry, the grid,
        // restart and the startPlay message.
        if (array.length > 1) {
            // When the last entry contains the flvcd address it is not a playable source and is
            // left out of patharray, so an index past patharray has nothing to play.
            if (array[array.length - 1].contains("http://www.flvcd.com/")) {
                patharray = new String[array.length - 1];
                for (int i = 0; i < array.length - 1; i++) {
                    patharray[i] = array[i];
                }
            } else {
                patharray = array;
            }
            // For example, with three entries whose last one holds the excluded address, patharray
            // has two, so index 2 shows the unplayable toast and closes the activity.
            if (patharray.length <= index) {
                Toast.makeText(VideoViewDemo.this, "很抱歉，该视频不能播放", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } else {
            patharray = array;
        }
        ll_xianlu.setVisibility(View.GONE);
        // current is one-based, so index 0 is labelled as number 1.
        current = index + 1;
        if (isJll && cookie != null) {
            playUrl = patharray[0];
            mVideoView.setVideoURI(Uri.parse(patharray[0]), getHashMap(cookie));
        } else {
            playUrl = patharray[index];
            mVideoView.setVideoPath(patharray[index]);
        }
        // Message 4 shows the connecting text using bfIndex, not index, so callers set bfIndex
        // before calling.
        phandler.sendEmptyMessage(4);
        // The controller is created once and reused for every later entry.
        if (mMediaController == null) {
            mMediaController = new MediaController(this);
        }
        // TV gets only the list and refresh handlers and no speed label; segments also get the
        // slower and faster handlers.
        if (isTv) {
            mVideoView.setMediaController(mMediaController, "线路" + current, onClickListener, refreshClickListener);
            tv_speed.setVisibility(View.GONE);
        } else {
            mVideoView.setMediaController(mMediaController, "第" + current + "段", onClickListener, refreshClickListener, onLeftOnClick, onRightOnClick);
            tv_speed.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every call, so each entry reports to this activity.
        mVideoView.requestFocus();
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
        mVideoView.setOnCompletionListener(this);
        iv_return.setOnClickListener(this);
    }

    /**
     * Builds the header map passed with setVideoURI when isJll and a cookie are set.
     */
    private Map<String, String> getHashMap(String cookie) {
        HashMap<String, String> map = new HashMap<>();
        map.put("headers", "ContentType:application/x-www-form-urlencoded\r\n");
        map.put("headers", "CacheControl:no-cache\r\n");
        map.put("headers", "UserAgent:Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)\r\n");
        map.put("headers",
                "Accept:image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*\r\n");
        map.put("headers", "AcceptLanguage:zh-cn\r\n");
        map.put("headers", "Cookie: FTN5K=" + cookie + "\r\n");
        return map;
    }

    /**
     * Starts the rotating loading icon; iv_loading must already have been found.
     */
    private void startAinam() {
        // 加载动画资源文件
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        iv_loading.setAnimation(mAnimation);
        // 启动动画
        mAnimation.startNow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position only for non-TV playback with more than 10 s left. For example, at 50
        // s of a 55 s video 5000 ms remain, so nothing is written.
        if (!isTv && path != null && mVideoView != null && mVideoView.getCurrentPosition() != mVideoView.getDuration()
                && mVideoView.getDuration() - mVideoView.getCurrentPosition() > 10000) {
            if (videoid != null && !videoid.equals("")) {
                editor.putLong(videoid, mVideoView.getCurrentPosition());
            } else {
                editor.putLong(path, mVideoView.getCurrentPosition());
            }
            // commit writes synchronously, so the position is stored before the activity can be
            // killed after pausing.
            editor.commit();
        }
    }

    /**
     * 获取当前系统时间
     */
    private void getCurrentTime() {
        // Shows the time with DateFormat "hh:mm", a 12-hour clock, then starts TimeThread to
        // refresh it every 10 s through mHandler.
        CharSequence time = DateFormat.format("hh:mm", System.currentTimeMillis());
        tv_time.setText(time);
        timethread = new TimeThread();
        timethread.start();
    }

    /**
     * Listens for battery broadcasts and updates the power icon; the receiver is unregistered in
     * onDestroy.
     */
    private void monitorBatteryState() {

        batteryLevelRcvr = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                StringBuilder sb = new StringBuilder();

                // 当前剩余电量
                int rawlevel = intent.getIntExtra("level", -1);
                // 电量的总刻度
                int scale = intent.getIntExtra("scale", -1);
                // 把它转成百分比
                int level = -1;
                // Converts to a percentage. For example, rawlevel 45 with scale 50 gives 90; it
                // stays -1 if either extra is missing.
                if (rawlevel >= 0 && scale > 0) {
                    level = (rawlevel * 100) / scale;
                }

                // 电池状态
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                sb.append("The phone");
                // Overheating takes precedence over the charging status and leaves the icon
                // unchanged.
                if (BatteryManager.BATTERY_HEALTH_OVERHEAT == intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)) {
                    sb.append("'s battery feels very hot!");
                } else {
                    switch (status) {
                        // An unknown status shows the empty icon; a full battery shows the full
                        // icon no matter what the level is.
                        case BatteryManager.BATTERY_STATUS_UNKNOWN:
                            sb.append("no battery.");
                            power.setImageResource(R.mipmap.battery_0);

                            break;
                        case BatteryManager.BATTERY_STATUS_CHARGING:
                            sb.append("'s battery");
                            setImageByLevels(level);

                            break;
                        case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                            sb.append(" is not charging");
                            setImageByLevels(level);

                            break;
                        case BatteryManager.BATTERY_STATUS_FULL:
                            sb.append(" is fully charged.");
                            power.setImageResource(R.mipmap.battery_10);

                            break;
                        default:
                            sb.append("'s battery is indescribable!");

                            break;
                    }
                }
                sb.append(' ');
            }
        };

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state
        // right away.
        batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        registerReceiver(batteryLevelRcvr, batteryLevelFilter);

    }

    /**
     * Picks one of eleven icons by tens. For example, 87 gives 8 and 100 gives 10; a level of -1
     * divides to 0 in Java, so it shows the empty icon.
     */
    private void setImageByLevels(int level) {
        switch (level / 10) {
            case 0:
                power.setImageResource(R.mipmap.battery_0);
                break;
            case 1:
                power.setImageResource(R.mipmap.battery_1);
                break;
            case 2:
                power.setImageResource(R.mipmap.battery_2);
                break;
            case 3:
                power.setImageResource(R.mipmap.battery_3);
                break;
            case 4:
                power.setImageResource(R.mipmap.battery_4);
                break;
            case 5:
                power.setImageResource(R.mipmap.battery_5);
                break;
            case 6:
                power.setImageResource(R.mipmap.battery_6);
                break;
            case 7:
                power.setImageResource(R.mipmap.battery_7);
                break;
            case 8:
                power.setImageResource(R.mipmap.battery_8);
                break;
            case 9:
                power.setImageResource(R.mipmap.battery_9);
                break;
            case 10:
                power.setImageResource(R.mipmap.battery_10);
                break;
            default:
                power.setImageResource(R.mipmap.battery_10);
                break;
        }
    }

    // 触摸监听
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector consumes end here; an unconsumed ACTION_UP ends a volume or
        // brightness slide.
        if (mGestureDetector.onTouchEvent(event))
            return true;

        // 处理手势结束
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                endGesture();
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 手势结束
     */
    private void endGesture() {
        // Resets to -1 so the next slide reads the system volume and window brightness again as
        // its base.
        mVolume = -1;
        mBrightness = -1f;
        // 隐藏
        mDismissHandler.removeMessages(0);
        mDismissHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 定时隐藏
     */
    private Handler mDismissHandler = new Handler() {

        // Hides the volume/brightness indicator when the delayed message arrives.
        @Override
        public void handleMessage(Message msg) {

            mVolumeBrightnessLayout.setVisibility(View.GONE);
        }
    };

    /**
     * 滑动改变声音大小
     *
     * @param percent
     */
    private void onVolumeSlide(float percent) {
        // While locked, volume gestures do nothing.
        if (isLocke) {
            return;
        }
        // The base volume is read once per gesture. Each scroll then sets the base plus the
        // fraction of the maximum, so the change is measured from the press and not added up.
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0)
                mVolume = 0;

            // 显示
            mOperationBg.setImageResource(R.mipmap.video_volumn_bg);
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }

        // For example, max 15, base 5 and percent 0.2 give 0.2 * 15 = 3, so index 8; the result is
        // kept within 0..max.
        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume) {
            index = mMaxVolume;
        } else if (index < 0) {
            index = 0;
        }

        // 变更声音
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        // 变更进度条
        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        // The bar width is the full width scaled by index/max. For example, 200 px * 8 / 15 = 106
        // px with integer division.
        lp.width = findViewById(R.id.operation_full).getLayoutParams().width * index / mMaxVolume;
        mOperationPercent.setLayoutParams(lp);

    }

    /**
     * 滑动改变亮度
     *
     * @param percent
     */
    private void onBrightnessSlide(float percent) {
        // While locked, brightness gestures do nothing.
        if (isLocke) {
            return;
        }
        if (mBrightness < 0) {
            // screenBrightness is negative when the window follows the system setting, so any
            // value not above 0 starts from 0.5.
            mBrightness = getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f)
                mBrightness = 0.50f;
            if (mBrightness < 0.01f)
                mBrightness = 0.01f;

            // 显示
            mOperationBg.setImageResource(R.mipmap.video_brightness_bg);
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        // For example, base 0.5 and percent 0.3 give 0.8. The result is kept within 0.01..1.0, so
        // the screen is never set fully dark.
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        getWindow().setAttributes(lpa);

        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        // The bar width is the full width times the brightness fraction.
        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * lpa.screenBrightness);
        mOperationPercent.setLayoutParams(lp);
    }

    /**
     * Turns detector events into layout, volume, brightness and seek actions; each of them is
     * skipped while locked.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * 双击
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // While locked, double taps do not change the layout.
            if (isLocke) {
                return true;
            }
            // Moves one layout step up, wrapping from ZOOM back to ORIGIN.
            if (mLayout == VideoView.VIDEO_LAYOUT_ZOOM)
                mLayout = VideoView.VIDEO_LAYOUT_ORIGIN;
            else
                mLayout++;
            if (mVideoView != null)
                mVideoView.setVideoLayout(mLayout, 0);
            return true;
        }

        /**
         * 滑动
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The vertical offset runs from the press point to the current point and is divided by
            // screen height, so dragging up a full screen height gives 1.
            float mOldX = e1.getX(), mOldY = e1.getY();
            float x = e2.getX();// 获取手指当前的x坐标
            int y = (int) e2.getRawY(); // 获取手指当前的y坐标
            Display disp = getWindowManager().getDefaultDisplay();
            int windowWidth = disp.getWidth();// 获得屏幕宽度
            int windowHeight = disp.getHeight();// 获得屏幕高度

            // The right fifth controls volume and the left fifth brightness. For example, on a
            // 1080 px wide screen that means presses past 864 px or before 216 px.
            if (mOldX > windowWidth * 4.0 / 5)// 右边滑动
                onVolumeSlide((mOldY - y) / windowHeight);
            else if (mOldX < windowWidth / 5.0)// 左边滑动
                onBrightnessSlide((mOldY - y) / windowHeight);
            else if (!isTv && !isLocke) {
                // A horizontal drag of more than 20 px jumps 30 s forward, only if more than 30 s
                // remain, or backward, only if the position is past 30 s. Each scroll event past
                // the threshold seeks again.
                if (mOldX < x && x - mOldX > 20) {
                    if (mVideoView.getDuration() > mVideoView.getCurrentPosition() + 30 * 1000)
                        mVideoView.seekTo(mVideoView.getCurrentPosition() + 30 * 1000);
                } else if (mOldX > x && mOldX - x > 20) {
                    if (mVideoView.getCurrentPosition() - 30 * 1000 > 0)
                        mVideoView.seekTo(mVideoView.getCurrentPosition() - 30 * 1000);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Applies the chosen layout again so the video fits the new screen size.
        if (mVideoView != null)
            mVideoView.setVideoLayout(mLayout, 0);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * phandler message codes: 0 and 1 show and hide loading, 2 shows the rate, 3 the buffer
     * percent, 4 the connecting text, 5 hides the panel, 6 the resume toast, 7 shows the panel, 8
     * plays a url from the message data, and 9 reports a failed parse.
     */
    protected static final int PROGRESS = 0;
    private static final int PROGRESS_END = 1;
    private static final int startJixi = 7;
    private static final int startPlay = 8;
    private static final int errer = 9;
    /**
     * Runs on the main thread, so the update thread and player callbacks change views only through
     * these messages.
     */
    Handler phandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case PROGRESS:
                    if (ll_progress.getVisibility() == View.GONE) {
                        ll_progress.setVisibility(View.VISIBLE);
                    }
                    tv_message.setText("正在连接...");
                    // A Thread can be started only once, so the first PROGRESS starts it and later
                    // ones resume it.
                    if (updateThread == null) {
                        updateThread = new UpdateThread();
                        updateThread.start();
                    } else {
                        updateThread.myresume();
                    }
                    break;
                case PROGRESS_END:
                    ll_progress.setVisibility(View.GONE);
                    if (updateThread != null) {
                        updateThread.mysuspend();
                    }
                    // For TV, the line list closes once loading ends.
                    if (isTv && ll_xianlu.getVisibility() == View.VISIBLE) {
                        ll_xianlu.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    tv_loadsd.setText(extras + "kb/s");
                    break;

                case 3:
                    String text = "正在缓冲..." + mVideoView.getBufferPercentage();
                    Log.i("VideoViewDemo", text);
                    tv_message.setText(text);
                    break;
                case 4:
                    if (ll_progress.getVisibility() == View.GONE) {
                        ll_progress.setVisibility(View.VISIBLE);
                    }
                    if (array.length > 1) {
                        tv_message.setText("正在连接线路" + (bfIndex + 1) + "...");
                    } else {
                        tv_message.setText("正在连接...");
                    }
                    break;
                case 5:
                    ll_progress.setVisibility(View.GONE);
                    break;
                case 6:
                    Toast.makeText(VideoViewDemo.this, "继续上次播放进度", Toast.LENGTH_SHORT).show();
                    break;
                case startJixi:
                    if (ll_progress.getVisibility() == View.GONE) {
                        ll_progress.setVisibility(View.VISIBLE);
                    }
                    break;
                // Replaces the source with the single url from the message data, names it from
                // filename's prefix plus the flag, and plays it from index 0.
                case startPlay:
                    if (pb != null) {
                        pb.dismiss();
                    }
                    Bundle data = msg.getData();
                    path = data.getString("url");
                    String flag = data.getString("flag");
                    videoid = data.getString("videoid");
                    tv_name.setText(getFileName(filename, flag));
                    array = new String[1];
                    array[0] = path;
                    bfIndex = 0;
                    bofang(array, bfIndex);
                    break;
                case errer:
                    ll_progress.setVisibility(View.GONE);
                    if (updateThread != null) {
                        updateThread.mysuspend();
                    }
                    Toast.makeText(VideoViewDemo.this, "解析失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    /**
     * Time of the last back press; a second press within 2000 ms closes the activity.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed here. The first press only shows the reminder and records the
        // time.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**** seekbar模块 *****/
    private Boolean isDestroy = false;
    /**
     * Overlay play state, updated by the pause button and by the overlay's onPrepared.
     */
    private Boolean myPlaying = true;//播放
    /**
     * Auto-hide counter for the overlay bars: 0 means no countdown, and each one-second tick
     * raises a non-zero value until it passes 3 and the bars hide.
     */
    private int curentShowTopABom = 0;
    /**
     * Overlay ticker, started from the overlay's onPrepared. It updates time, duration and the
     * seek bar every second and posts itself again until the activity is destroyed.
     */
    Handler handler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                int currentPosition = videoView.getCurrentPosition();
                // For example, the counter is set to 1 when the bars appear, three ticks take it
                // to 4, and the bars hide about 3 s later.
                if (curentShowTopABom >= 1) {
                    curentShowTopABom++;
                    if (curentShowTopABom > 3) {
                        if (ll_s_top.getVisibility() == View.VISIBLE || control_player.getVisibility() == View.VISIBLE) {
                            ll_s_top.setVisibility(View.GONE);
                            control_player.setVisibility(View.GONE);
                        }
                        curentShowTopABom = 0;
                    }
                }
                current_tv_time.setText(generateTime(currentPosition));
                int duration = videoView.getDuration();
                current_tv_duration.setText(generateTime(duration));
                current_sk_seekbar.setProgress(currentPosition);
                if (!isDestroyed()) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };
    private TextView tv_s_name;
    private LinearLayout ll_s_progress;
    private LinearLayout ll_s_top;
    BroadcastReceiver batteryLevelRcvr;

    /**
     * When overlay playback ends, closes the floating window and the activity.
     */
    class MyPlayerOnCompletionListener implements android.media.MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(android.media.MediaPlayer mp) {
            Toast.makeText(getApplicationContext(), "已播放完成", Toast.LENGTH_SHORT).show();
            removeDialog();
            finish();
        }

    }


    /**
     * Formats milliseconds as mm:ss, or as hh:mm:ss from one hour up. For example, 3725000 ms is
     * 3725 s and gives 01:02:05, and 65000 ms gives 01:05.
     */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Receives TimeThread's message 1 and refreshes the clock on the main thread, since views must
     * be changed there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                CharSequence sysTime = DateFormat.format("hh:mm", System.currentTimeMillis());
                tv_time.setText(sysTime);
            }
        }
    };

    /**
     * Started by getCurrentTime and stopped in onDestroy.
     */
    TimeThread timethread = null;

    /**
     * Sends a clock tick every 10 s until stopTimeThread is called. The flag is read only after
     * each sleep, so stopping can take up to 10 s.
     */
    public class TimeThread extends Thread {
        public boolean mStop = false;

        public void stopTimeThread() {
            mStop = true;
        }

        @Override
        public void run() {
            do {
                try {
                    // A new Message is made for each tick, because a sent message may not be
                    // reused.
                    Thread.sleep(10000);
                    Message msg = new Message();
                    msg.what = 1; //消息(一个整型值)
                    mHandler.sendMessage(msg);// 每隔10秒发送一个msg给mHandler
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (!mStop);
        }
    }

    /**
     * Drives the buffering-percentage text: while not suspended it posts message 3 roughly every
     * 50 ms. mysuspend pauses it at the next check, myresume wakes it, and myStop ends it for
     * good.
     */
    private class UpdateThread extends Thread {
        public boolean suspendFlag = false;// 控制线程的暂停和唤醒
        public boolean mStop = false;//判断是否停止线程

        /**
         * Takes effect the next time the loop checks the flag; a message already sent is still
         * delivered.
         */
        public synchronized void mysuspend() {
            suspendFlag = true;
        }

        public synchronized void myresume() {
            suspendFlag = false;
            notify();
        }

        /**
         * Also notifies, so a thread waiting while suspended wakes and sees mStop.
         */
        public synchronized void myStop() {
            suspendFlag = true;
            mStop = true;
            notify();
        }

        @Override
        public void run() {

            LogVideoView("加载进度线程:" + mStop);
            while (!mStop) { // 如果该类的实例没有停止
                // A loop rather than an if, so a wakeup while still suspended waits again; the flag
                // is read under the monitor, so a resume between check and wait is not lost.
                synchronized (this) {
                    while (suspendFlag && !mStop) {// 如果线程被暂停
                        try {
                            this.wait();// 暂停线程
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Checked again after waiting, so a stop during suspension ends the loop without
                // posting another message.
                if (mStop) {
                    break;
                }
                phandler.sendEmptyMessage(3);
                try {
                    sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps the text before the first '_' and appends the flag. For example, "show_hd" with flag
     * "sd" gives "show_sd"; a name without '_' gives an empty string.
     */
    private String getFileName(String filename, String flag) {
        if (filename.contains("_")) {
            String[] split = filename.split("_");
            return split[0] + "_" + flag;
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Handles the views registered in findViewId, initXianLu and bofang, plus the loading
        // panel registered in onCreate.
        switch (v.getId()) {


            case R.id.ll_xianlu:
                if (ll_xianlu.getVisibility() == View.VISIBLE) {
                    ll_xianlu.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.iv_locked:
                // The icon and toast show the state being entered; the flag is flipped next and
                // setEanble applies it.
                if (isLocke) {
                    iv_locked.setImageResource(R.mipmap.play_unlocak);
                    Toast.makeText(this, "已解除锁屏", Toast.LENGTH_SHORT).show();
                } else {
                    iv_locked.setImageResource(R.mipmap.play_locked);
                    Toast.makeText(this, "已锁屏", Toast.LENGTH_SHORT).show();
                }
                isLocke = !isLocke;
                setEanble(isLocke);
                break;
            case R.id.ll_progress:
                // The loading panel toggles the line list only when there are several entries to
                // choose from.
                if (array != null && array.length > 1) {
                    if (ll_xianlu.getVisibility() == View.GONE) {
                        ll_xianlu.setVisibility(View.VISIBLE);
                    } else {
                        ll_xianlu.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.tv_xaunfu:
                // With overlay permission, opens the floating player at the entry current points
                // to and at the current position, then goes to the home screen. Otherwise it opens
                // the permission settings. Nothing happens before the first onPrepared has set mp.
                if(PermissionUtil.isFloatWindowOpAllowed(VideoViewDemo.this)){
                    if (mp == null) return;
                    showTVDialog(patharray[current - 1], filename, (int) mp.getCurrentPosition()); //调用函数
                    //回到桌面
                    Intent intent = new Intent(Intent.ACTION_MAIN, null);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }else{
                  //没权限 跳转到权限设置界面
                    PermissionUtil.openSetting(VideoViewDemo.this);
                }

                break;
            default:
                break;
        }
    }

    /**
     * A true flag means locked: the buttons and grid are disabled, and for TV the controller's
     * TV-specific switch is used instead of setEnabled.
     */
    private void setEanble(boolean flag) {
        tv_choice.setEnabled(!flag);
        tv_qinxidu.setEnabled(!flag);
        iv_return.setEnabled(!flag);
        gridView.setEnabled(!flag);
        tv_xaunfu.setEnabled(!flag);
        if (!isTv) {
            mMediaController.setEnabled(!flag);
        } else {
            mMediaController.setEnabledByTV(!flag, true);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        //从小屏幕跳转过来之后，播放时间跳转过去
        if (isSuoxiao) {
            // The flag is cleared first so the jump happens once. It uses the overlay's position
            // and is skipped when that position is 0 or when no player has been prepared.
            isSuoxiao = false;
            if (mp != null && mVideoView != null && VideoViewDemo.smallSeek != 0) {
                mVideoView.seekTo(VideoViewDemo.smallSeek);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Switches to the chosen entry. bfIndex is set before bofang so the connecting text and a
        // later completion use the new index.
        if (array.length > position) {
            bfIndex = position;
            if (updateThread != null) {
                updateThread.mysuspend();
            }
            mVideoView.stopPlayback();
            bofang(array, position);

        }
    }

    @Override
    protected void onDestroy() {
        // Stops the battery receiver and both threads, records the history entry, then clears
        // every handler's queue so no delayed message touches views afterwards.
        super.onDestroy();
        if (batteryLevelRcvr != null) {
            unregisterReceiver(batteryLevelRcvr);
        }
        if (updateThread != null) {
            updateThread.myStop();
        }
        if (timethread != null) {
            timethread.stopTimeThread();
        }
        savePlayProgress();
        isDestroy = true;
        handler.removeCallbacksAndMessages(null);
        phandler.removeCallbacksAndMessages(null);
        mDismissHandler.removeCallbacksAndMessages(null);
    }

    private void savePlayProgress() {
        // An entry already in the history list is not added again; the list is keyed by videoid
        // when present, else by path.
        if (isTv || sp == null || path == null || isSameId(videoid != null && !videoid.equals("") ? videoid : path, sp.getString("ids", ""))) {
            return;
        }
        // Trims the list before prepending. For example, 30 stored ids are cut to the first 29, so
        // adding the new one makes 30 again.
        removeLastId(sp.getString("ids", ""));
        // The first id is stored without a separator; later ones are prepended, so the list is
        // ordered newest first.
        if (sp.getString("ids", "").equals("")) {
            if (videoid != null && !videoid.equals("")) {
                editor.putString("ids", videoid);
            } else {
                editor.putString("ids", path);
            }
        } else {
            if (videoid != null && !videoid.equals("")) {
                editor.putString("ids", videoid + "," + sp.getString("ids", ""));
            } else {
                editor.putString("ids", path + "," + sp.getString("ids", ""));
            }
        }
        editor.commit();
    }

    /**
     * When there are more than 29 ids, keeps the first 29 and drops the oldest at the end; shorter
     * lists are left unchanged.
     */
    private void removeLastId(String ids) {
        String[] split = ids.split(",");
        if (split != null && split.length > 29) {
            String value = "";
            for (int i = 0; i < split.length; i++) {
                if (i == 0) {
                    value = split[i];
                } else if (i < 29) {
                    value = value + "," + split[i];
                }
            }
            editor.putString("ids", value);
            editor.commit();
        }
    }

    /**
     * @param path
     * @param ids  历史记录的ids
     * @return
     */
    private boolean isSameId(String path, String ids) {
        // A linear exact-match scan over the comma-separated entries.
        String[] split = ids.split(",");
        if (split != null && split.length > 0) {
            for (int i = 0; i < split.length; i++) {
                if (split[i].equals(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 显示小屏幕
     *
     * @param path
     */
    public void showTVDialog(String path, String filename, int current) {
        // Builds an overlay window anchored at the bottom centre. It is not focusable and not
        // touch-modal, so touches outside it go to whatever is underneath.
        localLayoutParams = new WindowManager.LayoutParams();
        //获取的是WindowManager
        mWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // From API 26 the overlay is an application overlay; older versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;//设置window type
        }
        localLayoutParams.format = PixelFormat.RGBA_8888;//设置图片格式
        //设置浮动窗口不可聚焦，且不拦截窗口外的触摸事件
        localLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER; //窗口的初始位置

        localLayoutParams.x = 0;
        localLayoutParams.y = width / 2;

        localLayoutParams.width = height - 10;
        localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.act_dialog, null);
        // Adding the view needs the overlay permission the caller checked with PermissionUtil.
        mWm.addView(view, localLayoutParams);

        ImageView iv_delete = view.findViewById(R.id.iv_delete);
        iv_back = view.findViewById(R.id.iv_back);

        //声明控件
        ll_s_progress = view.findViewById(R.id.ll_progress);
        ll_s_top = view.findViewById(R.id.ll_top);
        control_player = view.findViewById(R.id.control_player);
        tv_s_name = view.findViewById(R.id.tv_name);
        tv_s_name.setText(filename);
        current_tv_time = view.findViewById(R.id.current_tv_time);
        current_tv_duration = view.findViewById(R.id.current_tv_duration);

        current_sk_seekbar = view.findViewById(R.id.current_sk_seekbar);
        current_btn_pause = view.findViewById(R.id.current_btn_pause);

        videoView = view.findViewById(R.id.videoView);
        Uri uri = Uri.parse(path);
        // Toggles overlay playback and swaps the button icon to match the new state.
        current_btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.current_btn_pause:
                        myPlaying = videoView.isPlaying();
                        if (myPlaying) {
                            videoView.pause();
                            current_btn_pause.setImageResource(R.drawable.mediacontroller_play);
                        } else {
                            videoView.start();
                            current_btn_pause.setImageResource(R.drawable.mediacontroller_pause);
                        }
                        myPlaying = !myPlaying;
                        break;
                }
            }
        });
        videoView.setMediaController(new android.widget.MediaController(this));
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        videoView.setVideoURI(uri);
        // Playback is requested before preparation; the prepared listener then seeks to the
        // handed-over position and starts the ticker.
        videoView.start();

        videoView.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                myMp = mp;
                // current is the full-screen player's position in milliseconds.
                mp.seekTo(current);
                myPlaying = videoView.isPlaying();
                curentShowTopABom = 1;
                handler.sendEmptyMessage(0);
                // The seek bar range is the duration in milliseconds, so its progress values are
                // playback positions.
                current_sk_seekbar.setMax(videoView.getDuration());
            }
        });

        current_sk_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the ticker's own setProgress calls arrive with fromUser
                // false.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }
        });

        // Removes the overlay right away and closes the activity as well.
        iv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mWm != null && view != null) {
                    mWm.removeViewImmediate(view);
                    view = null;
                    mWm = null;
                }
                finish();
            }
        });
        // Stores the overlay position in the static fields before reopening the activity by class
        // name, and onResume then applies it.
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                removeDialog();
                isSuoxiao = true;
                if (myMp != null) {
                    smallSeek = myMp.getCurrentPosition();
                }
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.setClassName(getPackageName(), getPackageName() + ".ui.VideoViewDemo");
                startActivity(intent);
            }
        });

        // Tapping the overlay toggles its bars. Showing them starts the auto-hide countdown and
        // hiding them stops it.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ll_s_top.getVisibility() == View.VISIBLE || control_player.getVisibility() == View.VISIBLE) {
                    curentShowTopABom = 0;
                    ll_s_top.setVisibility(View.GONE);
                    control_player.setVisibility(View.GONE);
                } else {
                    curentShowTopABom = 1;
                    ll_s_top.setVisibility(View.VISIBLE);
                    control_player.setVisibility(View.VISIBLE);
                }
            }
        });

        // Drags move the window only vertically. The listener returns true only for a release more
        // than 200 ms after the press, so quick taps still reach the click listener.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mStartY = event.getRawY();
                        Log.i(CLASS_TAG, "ACTION_DOWN,mStartY:" + mStartY);
                        Log.i(CLASS_TAG, "localLayoutParams.y:" + localLayoutParams.y);
                        mDownTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i(CLASS_TAG, "ACTION_MOVE,event.getRawY():" + event.getRawY());
                        // With BOTTOM gravity, y is measured up from the bottom edge, so moving
                        // the finger up raises y. For example, rawY going from 800 to 780 adds 20.
                        localLayoutParams.y += (mStartY - event.getRawY());
                        Log.i(CLASS_TAG, "localLayoutParams.y:" + localLayoutParams.y);
                        mWm.updateViewLayout(view, localLayoutParams);
                        mStartY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        mUpTime = System.currentTimeMillis();
                        return mUpTime - mDownTime > 200;
                }
                return false;
            }
        });
    }

    /**
     * 删除浮动的Windows
     */
    private void removeDialog() {
        // Removes the overlay if it is shown and clears both references, so a second call does
        // nothing.
        if (mWm != null && view != null) {
            mWm.removeView(view);
            view = null;
            mWm = null;
        }
    }

    /**
     * dp转化成为像素值
     *
     * @param context
     * @param dipValue
     * @return
     */
    public static int dp2px(Context context, float dipValue) {
        // Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

}
