/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics): the served artifact needs an
 * implementation that no registry serves. A plain stand-in that keeps the hits it is sent on this
 * device, sending nothing anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
