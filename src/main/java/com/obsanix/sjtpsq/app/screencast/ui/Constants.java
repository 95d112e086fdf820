/*
 * Holds app-wide identifier strings that are read statically; only APPID is final, so the others
 * can be reassigned at runtime.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

public class Constants {
    public static final String APPID = "YOUR_APP_ID";
    public static String mSpCodeId = "YOUR_CODE_ID";
    public static String XinXiLiu = "YOUR_FEED_AD_ID";//信息流
    public static String CJSInterteristalPosID = "YOUR_INTERSTITIAL_POS_ID";//插屏
    public static String CSJBannerId = "YOUR_BANNER_ID";
}
