/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: a plain
 * stand-in with only the members this app calls. It serves one plain placeholder banner, made
 * here, and fetches nothing.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

/** The base of an app's own dislike dialog, which the ad shows from its close mark. */
public abstract class TTDislikeDialogAbstract extends Dialog {
    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }
}
