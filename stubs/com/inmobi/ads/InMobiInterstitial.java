// Stand-in for the InMobi SDK's InMobiInterstitial: a full-screen ad for one placement. A load
// fills when the SDK has an account id and the placement id is positive; a ready ad shown over
// the activity in front goes through will-display, displayed, reward and dismissed, and is used
// up; otherwise the show reports display failed. Callbacks come later, on the main looper.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

public class InMobiInterstitial {
    public interface InterstitialAdListener2 {
        void onAdLoadSucceeded(InMobiInterstitial ad);
        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);
        void onAdReceived(InMobiInterstitial ad);
        void onAdWillDisplay(InMobiInterstitial ad);
        void onAdDisplayed(InMobiInterstitial ad);
        void onAdDisplayFailed(InMobiInterstitial ad);
        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);
        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);
        void onUserLeftApplication(InMobiInterstitial ad);
        void onAdDismissed(InMobiInterstitial ad);
    }

    private final Context _context;
    private final long _placementId;
    private final InterstitialAdListener2 _listener;
    private final Handler _main = new Handler(Looper.getMainLooper());
    private boolean _ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        _context = context;
        _placementId = placementId;
        _listener = listener;
    }

    public void load() {
        final String error = InMobiSdk.loadError(_placementId);
        _main.post(() -> {
            if (error != null) {
                _listener.onAdLoadFailed(this, new InMobiAdRequestStatus(error));
                return;
            }
            _ready = true;
            _listener.onAdReceived(this);
            _listener.onAdLoadSucceeded(this);
        });
    }

    public boolean isReady() {
        return _ready;
    }

    public void show() {
        final boolean displays = _ready && InMobiSdk.isInFront(_context);
        if (displays) {
            _ready = false;
        }
        // Nothing is drawn here: every event runs at once in one post, and a reward is always
        // reported with an empty map, whereas the real SDK opens an ad screen and reports
        // dismissal only when the user closes it.
        _main.post(() -> {
            if (!displays) {
                _listener.onAdDisplayFailed(this);
                return;
            }
            _listener.onAdWillDisplay(this);
            _listener.onAdDisplayed(this);
            _listener.onAdRewardActionCompleted(this, new HashMap<Object, Object>());
            _listener.onAdDismissed(this);
        });
    }
}
