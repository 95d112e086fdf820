/*
 * Stand-in for the Tencent X5 browser core (com.tencent.smtt), which no registry serves: only the
 * members this app calls, handing on to Android's own android.webkit classes.
 */
package com.tencent.smtt.sdk;

/**
 * Wraps the android.webkit.WebSettings of the view. The application cache, plugin state and
 * database paths no longer exist in Android's WebView (API 33 and up), so those calls keep nothing.
 */
public class WebSettings {
    public enum LayoutAlgorithm {NORMAL, SINGLE_COLUMN, NARROW_COLUMNS}

    public enum PluginState {ON, ON_DEMAND, OFF}

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public void setSupportZoom(boolean support) {
        settings.setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        settings.setBuiltInZoomControls(enabled);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    public void setSupportMultipleWindows(boolean support) {
        settings.setSupportMultipleWindows(support);
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setGeolocationEnabled(boolean enabled) {
        settings.setGeolocationEnabled(enabled);
    }

    public void setAppCacheEnabled(boolean enabled) {
    }

    public void setAppCacheMaxSize(long size) {
    }

    public void setAppCachePath(String path) {
    }

    public void setDatabasePath(String path) {
    }

    public void setGeolocationDatabasePath(String path) {
    }

    public void setPluginState(PluginState state) {
    }
}
