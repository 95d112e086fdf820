/*
 * Stand-in for the Tencent X5 browser core (com.tencent.smtt), which no registry serves: only the
 * members this app calls, handing on to Android's own android.webkit classes.
 */
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
