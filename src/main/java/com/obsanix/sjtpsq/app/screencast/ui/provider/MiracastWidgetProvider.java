/*
 * Points every placed instance of the widget at one PendingIntent that opens MainActivity with
 * widget_launch set to true.
 */
package com.obsanix.sjtpsq.app.screencast.ui.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.ui.MainActivity;

/**
 * 镜像投屏 home-screen widget: a tap opens the app, marked as launched from the widget.
 */
public class MiracastWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("widget_launch", true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras. FLAG_IMMUTABLE supplies the mutability flag that newer Android releases require.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        for (int appWidgetId : appWidgetIds) {
            // Each id gets its own RemoteViews, since updateAppWidget replaces the widget's whole
            // layout.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_miracast);
            views.setOnClickPendingIntent(R.id.widget_root, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
