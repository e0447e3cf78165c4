// Stand-in for the InMobi SDK's InMobiSdk: init keeps the account id that ad loads need and
// follows which activity is in front (an ad can only be displayed over that one); at the DEBUG
// log level the stand-in logs what it does under the tag "InMobi".
package com.inmobi.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class InMobiSdk {
    /**
     * Only NONE and DEBUG exist here; the real SDK's LogLevel also has ERROR.
     */
    public enum LogLevel { NONE, DEBUG }

    private static String sAccountId;
    private static LogLevel sLogLevel = LogLevel.NONE;
    private static Activity sInFront;

    public static void init(Context context, String accountId) {
        sAccountId = accountId;
        debug("init with account id " + accountId);
        if (context instanceof Activity) {
            // Init is called by the running game, so its activity is in front until it pauses.
            sInFront = (Activity) context;
            sInFront.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityResumed(Activity activity) { sInFront = activity; }
                @Override public void onActivityPaused(Activity activity) { if (sInFront == activity) sInFront = null; }
                @Override public void onActivityCreated(Activity activity, Bundle state) {}
                @Override public void onActivityStarted(Activity activity) {}
                @Override public void onActivityStopped(Activity activity) {}
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
                @Override public void onActivityDestroyed(Activity activity) {}
            });
        }
    }

    public static void setLogLevel(LogLevel logLevel) {
        sLogLevel = logLevel;
    }

    /** The stand-in's own, for its interstitials: why a load can't fill, or null when it fills. */
    public static String loadError(long placementId) {
        // No request leaves the device: fill rests only on an account id having been set and a
        // positive placement id, unlike the real SDK, which asks its ad server.
        String error = sAccountId == null || sAccountId.isEmpty() ? "The SDK was not initialised with an account id"
                : placementId <= 0 ? "No placement with id " + placementId : null;
        debug("load of placement " + placementId + ": " + (error == null ? "filled" : error));
        return error;
    }

    /** The stand-in's own, for its interstitials: whether an ad can be displayed over this context. */
    public static boolean isInFront(Context context) {
        debug("display over " + context + ": " + (context == sInFront ? "in front" : "not in front"));
        return context == sInFront;
    }

    private static void debug(String message) {
        if (sLogLevel == LogLevel.DEBUG) {
            Log.d("InMobi", message);
        }
    }
}
