/*
 * Stand-in for the Flurry analytics SDK class com.flurry.android.FlurryAgent (not served here): only
 * the members the app calls. It sends nothing; it records what it is given in static fields that
 * tests can read (the key it was initialised with, whether a session is open, the logged events).
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

    /** The key given to the last init call, or null. */
    public static String initializedKey;

    /** Names of the logged events, in order. */
    public static final List<String> loggedEventNames = Collections.synchronizedList(new ArrayList<String>());

    /** Parameters of the logged events, in the same order as loggedEventNames. */
    public static final List<Map<String, String>> loggedEventParams = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private static boolean sessionActive;

    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
        initializedKey = apiKey;
    }

    public static void onStartSession(Context context) {
        sessionActive = true;
    }

    public static void onEndSession(Context context) {
        sessionActive = false;
    }

    public static boolean isSessionActive() {
        return sessionActive;
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        loggedEventNames.add(eventName);
        loggedEventParams.add(parameters != null ? new HashMap<String, String>(parameters) : null);
    }
}
