// Stand-in for the AdColony SDK's AdColony: configure names the app's zones (none without an app
// id); a request for one of them is filled with an interstitial, for any other zone it is not
// filled and the zone is invalid. Request results come later, on the main looper.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
    private static final Set<String> sZoneIds = new HashSet<>();
    private static AdColonyRewardListener sRewardListener;

    /**
     * Returns nothing in this stub; the AdColony SDK's configure returns whether it succeeded.
     */
    public static void configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        sZoneIds.clear();
        if (appId != null && !appId.isEmpty()) {
            sZoneIds.addAll(Arrays.asList(zoneIds));
        }
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        sRewardListener = listener;
    }

    /**
     * Returns nothing here, unlike the SDK's requestInterstitial, which returns a boolean.
     */
    public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        final boolean filled = sZoneIds.contains(zoneId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
            } else {
                listener.onRequestNotFilled(new AdColonyZone(zoneId, false));
            }
        });
    }

    static AdColonyRewardListener rewardListener() {
        return sRewardListener;
    }
}
