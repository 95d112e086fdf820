/*
 * Stand-in for the Tencent X5 browser core (com.tencent.smtt), which no registry serves: only the
 * members this app calls, handing on to Android's own android.webkit classes.
 */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    Map<String, String> getRequestHeaders();

    String getMethod();
}
