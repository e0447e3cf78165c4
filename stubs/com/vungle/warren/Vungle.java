// Stand-in for the Vungle SDK's entry point: init with an app id, consent, and loading and playing
// video ads by placement id. Results reach the callbacks later, on the main looper.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }

    private static final int INVALID_ID = 1;
    private static final int AD_NOT_LOADED = 2;
    private static final int NOT_INITIALIZED = 9;

    private static boolean _initialized = false;
    private static final Set<String> _loaded = new HashSet<String>();

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void init(final String appId, Context context, final InitCallback callback) {
        post(new Runnable() {
            public void run() {
                // Only an empty id fails here; Vungle can also fail init for an unknown id or a
                // network error.
                if (TextUtils.isEmpty(appId)) {
                    callback.onError(new VungleException(INVALID_ID, "empty app id"));
                } else {
                    _initialized = true;
                    callback.onSuccess();
                }
            }
        });
    }

    public static boolean isInitialized() {
        return _initialized;
    }

    // Consent only changes which ads a real network would serve; the stand-in serves none.
    public static void updateConsentStatus(Consent consent, String consentMessageVersion) {
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        post(new Runnable() {
            public void run() {
                if (!_initialized) {
                    callback.onError(placementId, new VungleException(NOT_INITIALIZED, "not initialized"));
                } else if (TextUtils.isEmpty(placementId)) {
                    callback.onError(placementId, new VungleException(INVALID_ID, "empty placement id"));
                } else {
                    _loaded.add(placementId);
                    callback.onAdLoad(placementId);
                }
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return _initialized && _loaded.contains(placementId);
    }

    /** Plays a loaded ad to its end; the ad is used up and must be loaded again. */
    public static void playAd(final String placementId, AdConfig settings, final PlayAdCallback callback) {
        post(new Runnable() {
            public void run() {
                if (!_initialized) {
                    callback.onError(placementId, new VungleException(NOT_INITIALIZED, "not initialized"));
                } else if (!_loaded.remove(placementId)) {
                    callback.onError(placementId, new VungleException(AD_NOT_LOADED, "no ad loaded for " + placementId));
                } else {
                    // Nothing is shown here: start and end arrive at once, always completed and
                    // never clicked, unlike Vungle, which plays the ad full screen and reports
                    // what the viewer did.
                    callback.onAdStart(placementId);
                    callback.onAdEnd(placementId, true, false);
                }
            }
        });
    }
}
