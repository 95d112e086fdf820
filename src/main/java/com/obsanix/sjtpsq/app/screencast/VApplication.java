/*
 * Application subclass that sets up the LitePal database at start and keeps its one instance for
 * getDownloadDir. It holds app-wide feature flags as plain statics that other code reads and
 * writes. It also wraps the private "config" preferences file, which stores the cast type and the
 * comma-terminated list of blocked sites.
 */
package com.obsanix.sjtpsq.app.screencast;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsanix.sjtpsq.app.screencast.ui.VMApp;

import org.litepal.LitePal;

import java.io.File;

/**
 * The app's Application: the feed address, the feature flags and the saved settings (cast type and
 * the sites that may not be cast).
 */
public class VApplication extends VMApp {
    /** 首页推荐数据 */
    public static final String TJ_URL = "http://feed.example/videoxml/sjtpsq_tj.txt";
    /** 展示广告 */
    public static boolean isShowAd = true;
    /** 允许打开网站与搜索 */
    public static boolean isShowXM = true;
    /** 展示推荐站点 */
    public static boolean isShowHW = true;
    /** 浏览器内核已加载 */
    public static boolean isX5Load = false;

    private static final String PREFS = "config";
    private static VApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getDownloadDir reads this static, so it must not be called before onCreate has run.
        instance = this;
        LitePal.initialize(this);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 屏蔽投屏的站点，逗号分隔 */
    public static String getPBWeb(Context context) {
        return prefs(context).getString("pbweb", "");
    }

    public static void setPBWeb(Context context, String url) {
        String pbWeb = getPBWeb(context);
        // Both sides are wrapped in commas so only a whole entry matches, not part of one. With
        // "a.com,b.com," stored, ",a.com,b.com," contains ",b.com," but not ",m,". A new entry is
        // appended with its own trailing comma.
        if (!("," + pbWeb).contains("," + url + ",")) {
            prefs(context).edit().putString("pbweb", pbWeb + url + ",").apply();
        }
    }

    /** 投屏方式：1 DLNA，2 播放器 */
    public static int getTpType(Context context) {
        return prefs(context).getInt("tptype", 1);
    }

    public static void setTpType(Context context, int type) {
        prefs(context).edit().putInt("tptype", type).apply();
    }

    public static String getDownloadDir() {
        return new File(instance.getCacheDir(), "download").getPath();
    }
}
