// Stand-in for the ironSource mediation SDK's IronSource. init with a non-empty app key makes the
// ad units it names usable: rewarded video and offerwall are then available, an interstitial must
// be loaded before each show. A rewarded video or interstitial placement is capped after
// MAX_SHOWS shows; a show while the activity is paused fails. Events reach the listeners on the
// main looper. The state lasts from one init to the next.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class IronSource {
    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO, OFFERWALL }

    private static final String TAG = "IronSource";
    /**
     * Each rewarded video or interstitial placement allows two shows per init here, while the real
     * SDK takes its caps from the app's settings on its dashboard.
     */
    private static final int MAX_SHOWS = 2;
    private static final String DEFAULT_PLACEMENT = "DefaultPlacement";
    private static final int CREDITS_PER_OFFER = 10;

    private static String _userId;
    private static RewardedVideoListener _rewardedVideoListener;
    private static InterstitialListener _interstitialListener;
    private static OfferwallListener _offerwallListener;
    private static Set<AD_UNIT> _adUnits = EnumSet.noneOf(AD_UNIT.class);
    private static boolean _rewardedVideoAvailable;
    private static boolean _interstitialLoaded;
    private static boolean _paused;
    private static final Map<String, Integer> _shows = new HashMap<>();
    private static int _offers;
    private static int _totalCredits;

    public static void setUserId(String userId) {
        _userId = userId;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        _rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        _interstitialListener = listener;
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        _offerwallListener = listener;
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        boolean valid = appKey != null && !appKey.isEmpty();
        _adUnits = EnumSet.noneOf(AD_UNIT.class);
        if (valid) {
            _adUnits.addAll(Arrays.asList(adUnits));
        }
        _shows.clear();
        _interstitialLoaded = false;
        _paused = false;
        _offers = 0;
        _totalCredits = 0;
        // Availability is known at once from the ad units named, with no request to any network,
        // whereas the real SDK reports it only after its ad networks answer.
        _rewardedVideoAvailable = _adUnits.contains(AD_UNIT.REWARDED_VIDEO);
        Log.i(TAG, "init " + (valid ? "app key " + appKey : "without an app key") + ", user id " + _userId
                + ", ad units " + _adUnits);
        final RewardedVideoListener rewardedVideo = _rewardedVideoListener;
        final OfferwallListener offerwall = _offerwallListener;
        final boolean rewardedVideoAvailable = _rewardedVideoAvailable, offerwallAvailable = isOfferwallAvailable();
        for (AD_UNIT unit : adUnits) {
            if (unit == AD_UNIT.REWARDED_VIDEO && rewardedVideo != null) {
                post(() -> rewardedVideo.onRewardedVideoAvailabilityChanged(rewardedVideoAvailable));
            } else if (unit == AD_UNIT.OFFERWALL && offerwall != null) {
                post(() -> offerwall.onOfferwallAvailable(offerwallAvailable));
            }
        }
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        // Only logs: connectivity is never followed, so availability never changes when the
        // network drops, as it can in the real SDK with tracking on.
        Log.i(TAG, "network state tracking " + (track ? "on" : "off"));
    }

    public static void setMediationSegment(String segment) {
        Log.i(TAG, "mediation segment " + segment);
    }

    public static void onPause(Activity activity) {
        _paused = true;
        Log.i(TAG, activity.getClass().getSimpleName() + " paused");
    }

    public static void onResume(Activity activity) {
        _paused = false;
        Log.i(TAG, activity.getClass().getSimpleName() + " resumed");
    }

    public static boolean isRewardedVideoAvailable() {
        return _rewardedVideoAvailable;
    }

    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return isCapped(AD_UNIT.REWARDED_VIDEO, placement(placementName));
    }

    public static void showRewardedVideo() {
        showRewardedVideo(null);
    }

    public static void showRewardedVideo(String placementName) {
        final RewardedVideoListener listener = _rewardedVideoListener;
        final String name = placement(placementName);
        if (listener == null) {
            return;
        }
        final String failure = showFailure(AD_UNIT.REWARDED_VIDEO, _rewardedVideoAvailable, name);
        if (failure != null) {
            post(() -> listener.onRewardedVideoAdShowFailed(new IronSourceError(failure)));
            return;
        }
        _rewardedVideoAvailable = false;
        // No video plays: every event runs in one post, the reward is always paid, and the video
        // is available again at once, whereas in the real SDK these come as the user watches and a
        // new video must be fetched.
        post(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAvailabilityChanged(false);
            listener.onRewardedVideoAdStarted();
            listener.onRewardedVideoAdEnded();
            listener.onRewardedVideoAdRewarded(new Placement(name));
            listener.onRewardedVideoAdClosed();
            _rewardedVideoAvailable = true;
            listener.onRewardedVideoAvailabilityChanged(true);
        });
    }

    public static void loadInterstitial() {
        final InterstitialListener listener = _interstitialListener;
        if (listener == null) {
            return;
        } else if (!_adUnits.contains(AD_UNIT.INTERSTITIAL)) {
            post(() -> listener.onInterstitialAdLoadFailed(new IronSourceError(AD_UNIT.INTERSTITIAL + " is not initialized")));
            return;
        }
        // The load always succeeds once interstitials are initialized and sends no request, unlike
        // the real SDK, whose loads can fail for lack of fill.
        post(() -> {
            _interstitialLoaded = true;
            listener.onInterstitialAdReady();
        });
    }

    public static boolean isInterstitialReady() {
        return _interstitialLoaded;
    }

    public static boolean isInterstitialPlacementCapped(String placementName) {
        return isCapped(AD_UNIT.INTERSTITIAL, placement(placementName));
    }

    public static void showInterstitial() {
        showInterstitial(null);
    }

    public static void showInterstitial(String placementName) {
        final InterstitialListener listener = _interstitialListener;
        if (listener == null) {
            return;
        }
        final String failure = showFailure(AD_UNIT.INTERSTITIAL, _interstitialLoaded, placement(placementName));
        if (failure != null) {
            post(() -> listener.onInterstitialAdShowFailed(new IronSourceError(failure)));
            return;
        }
        _interstitialLoaded = false;
        post(() -> {
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        });
    }

    public static boolean isOfferwallAvailable() {
        return _adUnits.contains(AD_UNIT.OFFERWALL);
    }

    // Each visit the user completes one more offer; the n-th offer pays n * CREDITS_PER_OFFER.
    public static void showOfferwall() {
        final OfferwallListener listener = _offerwallListener;
        if (listener == null) {
            return;
        }
        final String failure = showFailure(AD_UNIT.OFFERWALL, true, null);
        if (failure != null) {
            post(() -> listener.onOfferwallShowFailed(new IronSourceError(failure)));
            return;
        }
        // These credits are made up here, whereas the real SDK gets credits from its servers after
        // the user completes offers.
        final int credits = ++_offers * CREDITS_PER_OFFER;
        final int total = _totalCredits += credits;
        post(() -> {
            listener.onOfferwallOpened();
            listener.onOfferwallClosed();
            listener.onOfferwallAdCredited(credits, total, false);
        });
    }

    // Reports every credit the user earned since init as one aggregate (totalCreditsFlag true).
    public static void getOfferwallCredits() {
        final OfferwallListener listener = _offerwallListener;
        final int total = _totalCredits;
        if (listener == null) {
            return;
        } else if (total == 0) {
            post(() -> listener.onGetOfferwallCreditsFailed(new IronSourceError("user " + _userId + " has no credits")));
            return;
        }
        post(() -> listener.onOfferwallAdCredited(total, total, true));
    }

    private static String placement(String name) {
        return name == null || name.isEmpty() ? DEFAULT_PLACEMENT : name;
    }

    private static boolean isCapped(AD_UNIT unit, String placement) {
        Integer shows = _shows.get(unit + "/" + placement);
        return shows != null && shows >= MAX_SHOWS;
    }

    // Why a show of unit at placement (null: no placement) can't happen, or null when it can;
    // a show that can happen is counted against its placement.
    private static String showFailure(AD_UNIT unit, boolean ready, String placement) {
        if (!_adUnits.contains(unit)) {
            return unit + " is not initialized";
        } else if (_paused) {
            return "the activity is paused";
        } else if (!ready) {
            return "no " + unit + " ad is ready";
        } else if (placement != null && isCapped(unit, placement)) {
            return "placement " + placement + " is capped";
        }
        if (placement != null) {
            _shows.merge(unit + "/" + placement, 1, Integer::sum);
        }
        return null;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
