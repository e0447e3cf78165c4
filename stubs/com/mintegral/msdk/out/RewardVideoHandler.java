// Stand-in for the Mintegral SDK's reward-video handler: loads and shows one ad unit's video. A
// load of a non-empty unit id succeeds; a loaded video shows once, to the end, and pays its reward.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mintegral.msdk.MIntegralConstans;

public class RewardVideoHandler {
    private final String unitId;
    private RewardVideoListener listener;
    private boolean loaded;

    public RewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        log("load " + unitId);
        post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                listener.onVideoLoadFail("no unit id");
                return;
            }
            loaded = true;
            listener.onLoadSuccess(unitId);
            listener.onVideoLoadSuccess(unitId);
        });
    }

    public void show() {
        log("show " + unitId);
        final boolean wasLoaded = loaded;
        loaded = false;
        post(() -> {
            if (!wasLoaded) {
                listener.onShowFail("no video loaded for " + unitId);
                return;
            }
            // No video plays: all events fire in one post, so the close always reports completed,
            // whereas in the real SDK a user who skips the video gets completed false.
            listener.onAdShow();
            listener.onVideoComplete(unitId);
            listener.onEndcardShow(unitId);
            // The reward is one of the unit's own.
            listener.onAdClose(true, unitId, 1);
        });
    }

    private static void log(String message) {
        if (MIntegralConstans.DEBUG) {
            Log.i("Mintegral", message);
        }
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
