/*
 * Colours the status bar from a colour resource and switches its icons between dark and light.
 */
package com.obsanix.sjtpsq.app.screencast.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class StatusBarUtil {
    /** Colours the status bar, with dark icons when isTextDark. */
    public static void setStatusBarMode(Activity activity, boolean isTextDark, int colorId) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
        View decor = window.getDecorView();
        // Read-modify-write keeps the other system UI flags, so only the light-status-bar bit is
        // set or cleared.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(isTextDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
