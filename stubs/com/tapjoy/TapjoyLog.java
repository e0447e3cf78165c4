// Stand-in for the Tapjoy SDK's TapjoyLog: the SDK's log, written only while debug is enabled.
package com.tapjoy;

import android.util.Log;

public class TapjoyLog {
    private static boolean debugEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void i(String tag, String message) {
        if (debugEnabled) {
            Log.i(tag, message);
        }
    }
}
