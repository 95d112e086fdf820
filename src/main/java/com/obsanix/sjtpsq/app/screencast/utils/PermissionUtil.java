/*
 * Checks for, and opens the settings page for, the system permission to draw over other apps.
 */
package com.obsanix.sjtpsq.app.screencast.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The permission to show the small floating player over other apps.
 */
public class PermissionUtil {
    public static boolean isFloatWindowOpAllowed(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static void openSetting(Activity activity) {
        // Only opens this app's page in the overlay settings. Nothing reports back, so the
        // permission has to be checked again once the user returns.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
