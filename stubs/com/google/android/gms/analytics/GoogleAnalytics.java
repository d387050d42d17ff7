/*
 * Stand-in for Google Analytics (Google Play services class
 * com.google.android.gms.analytics.GoogleAnalytics, not served here): only the members the app calls.
 * It sends nothing; its trackers record what they are given (see Tracker).
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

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
