// Stand-in for the AdColony SDK's AdColonyInterstitial: a filled ad for one zone. A show opens
// it, rewards through the reward listener and closes it (later, on the main looper); the ad is
// expired from then on, and a show of an expired ad does nothing.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {
    private final String _zoneId;
    private final AdColonyInterstitialListener _listener;
    private boolean _expired;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        _zoneId = zoneId;
        _listener = listener;
    }

    public boolean show() {
        if (_expired) {
            return false;
        }
        _expired = true;
        // No ad screen opens in this stub; the SDK shows the ad full screen between onOpened and
        // onClosed.
        new Handler(Looper.getMainLooper()).post(() -> {
            _listener.onOpened(this);
            AdColonyRewardListener rewardListener = AdColony.rewardListener();
            if (rewardListener != null) {
                // The ad played to its end.
                rewardListener.onReward(new AdColonyReward(true));
            }
            _listener.onClosed(this);
        });
        return true;
    }

    public boolean isExpired() {
        return _expired;
    }

    public String getZoneID() {
        return _zoneId;
    }
}
