// Stand-in for Flurry analytics (the served builds lack onStartSession and setContinueSessionMillis): logs under "Flurry".
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    public static void setReportLocation(boolean reportLocation) {
    }

    public static void setContinueSessionMillis(long millis) {
    }

    /**
     * Only logs, while the real agent starts an analytics session.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.i("Flurry", "session started: " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.i("Flurry", "session ended");
    }

    public static void logEvent(String eventName) {
        Log.i("Flurry", "event " + eventName);
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.i("Flurry", "event " + eventName + " " + parameters);
    }
}
