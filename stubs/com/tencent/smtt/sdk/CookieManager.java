/*
 * Stand-in for the Tencent X5 browser core (com.tencent.smtt), which no registry serves: only the
 * members this app calls, handing on to Android's own android.webkit classes.
 */
package com.tencent.smtt.sdk;

public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public String getCookie(String url) {
        return android.webkit.CookieManager.getInstance().getCookie(url);
    }

    public void setCookie(String url, String value) {
        android.webkit.CookieManager.getInstance().setCookie(url, value);
    }
}
