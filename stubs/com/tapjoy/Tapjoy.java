// Stand-in for the Tapjoy SDK's entry point (ads and virtual currency): connects with an SDK key
// and a user id, keeps each user's currency balance, starts and ends sessions, hands out placements.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class Tapjoy {
    private static final String TAG = "Tapjoy";
    private static final String CURRENCY = "points";
    // What a video pays when it is watched to the end.
    private static final int VIDEO_REWARD = 25;
    /**
     * Balances live only in this static map, keyed by user id, so each starts at zero and is gone
     * when the process ends, unlike Tapjoy, which keeps managed currency on its servers.
     */
    private static final Map<String, Integer> balances = new HashMap<String, Integer>();
    private static Context context;
    private static String userId;
    private static TJVideoListener videoListener;
    private static TJEarnedCurrencyListener earnedCurrencyListener;

    public static void connect(final Context context, final String sdkKey, final Hashtable<String, Object> flags,
            final TJConnectListener listener) {
        post(() -> {
            Object user = flags.get("TJC_OPTION_USER_ID");
            if (sdkKey == null || sdkKey.isEmpty() || user == null || user.toString().isEmpty()) {
                userId = null;
                listener.onConnectFailure();
                return;
            }
            Tapjoy.context = context;
            userId = user.toString();
            listener.onConnectSuccess();
        });
    }

    /**
     * Consent is only logged here, unlike Tapjoy, which applies it to its requests.
     */
    public static void setUserConsent(String consent) {
        TapjoyLog.i(TAG, "user consent: " + consent);
    }

    public static void setVideoListener(TJVideoListener listener) {
        videoListener = listener;
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedCurrencyListener = listener;
    }

    public static void onActivityStart(Activity activity) {
        TapjoyLog.i(TAG, "session started in " + activity.getLocalClassName());
    }

    public static void onActivityStop(Activity activity) {
        TapjoyLog.i(TAG, "session ended in " + activity.getLocalClassName());
    }

    public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
        post(() -> {
            if (userId == null) {
                listener.onGetCurrencyBalanceResponseFailure("not connected");
            } else {
                listener.onGetCurrencyBalanceResponse(CURRENCY, balance());
            }
        });
    }

    public static void spendCurrency(final int amount, final TJSpendCurrencyListener listener) {
        post(() -> {
            if (userId == null) {
                listener.onSpendCurrencyResponseFailure("not connected");
            } else if (amount > balance()) {
                listener.onSpendCurrencyResponseFailure("balance " + balance() + " is less than " + amount);
            } else {
                balances.put(userId, balance() - amount);
                listener.onSpendCurrencyResponse(CURRENCY, balance());
            }
        });
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(context, name, listener);
    }

    static boolean isConnected() {
        return userId != null;
    }

    // A video played to the end pays the user; a video that can't play reports a player error (3).
    static void playVideo(boolean ready) {
        if (!ready) {
            if (videoListener != null) videoListener.onVideoError(3);
            return;
        }
        if (videoListener != null) videoListener.onVideoStart();
        if (videoListener != null) videoListener.onVideoComplete();
        balances.put(userId, balance() + VIDEO_REWARD);
        if (earnedCurrencyListener != null) earnedCurrencyListener.onEarnedCurrency(CURRENCY, VIDEO_REWARD);
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    private static int balance() {
        Integer balance = balances.get(userId);
        return balance == null ? 0 : balance;
    }
}
