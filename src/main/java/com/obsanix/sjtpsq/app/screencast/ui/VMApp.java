/*
 * Creates the app's analytics Tracker on first request and hands the same one back afterwards.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds the one analytics Tracker that the screens share.
 */
public class VMApp extends Application {
    private static final String TRACKING_ID = "UA-00000000-1";
    private Tracker mTracker;

    /**
     * synchronized so that two first calls at once cannot create two trackers.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
