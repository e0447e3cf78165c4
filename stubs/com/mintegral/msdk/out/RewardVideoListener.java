// Stand-in for the Mintegral SDK's RewardVideoListener: a reward video's load, show and close.
package com.mintegral.msdk.out;

public interface RewardVideoListener {
    void onLoadSuccess(String unitId);

    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String errorMessage);

    void onAdShow();

    void onAdClose(boolean completed, String reward, float amount);

    void onShowFail(String errorMessage);

    void onVideoAdClicked(String unitId);

    void onEndcardShow(String unitId);

    void onVideoComplete(String unitId);
}
