// Stand-in for Umeng's MobclickAgent in this project: analytics is an outside service, so nothing is
// reported; onEvent only writes the event id and parameter names to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    /** Does nothing. */
    public static void onResume(Context context) {
    }

    /** Does nothing. */
    public static void onPause(Context context) {
    }

    /** Logs the event instead of reporting it. Values are not logged, as they may hold user data. */
    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, "onEvent " + eventId + (map == null ? "" : " " + map.keySet()));
    }
}
