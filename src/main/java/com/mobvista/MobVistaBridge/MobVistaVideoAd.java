/*
 * Keeps a loaded flag for one placement's reward video. The constructor binds a RewardVideoHandler
 * to the placement and makes the bridge its listener, and load and show pass straight to that
 * handler. The bridge's load callbacks set the flag, and isFullScreenAdLoaded reports it.
 */
package com.mobvista.MobVistaBridge;

import android.app.Activity;

import com.mintegral.msdk.out.RewardVideoHandler;

/**
 * One placement's reward video. It drives the SDK's handler for its placement, with the bridge as
 * the SDK's listener; the bridge tells it when its video has loaded or failed to load.
 */
public class MobVistaVideoAd {
  private final RewardVideoHandler _rewardVideoHandler;
  /**
   * False until onVideoAdLoadSuccess runs. A failed load or a show clears it, and loadFullScreenAd
   * on its own never sets it.
   */
  private boolean _isLoaded;

  public MobVistaVideoAd(String placementId, Activity activity, MobVistaVideoAdsBridge bridge) {
    _rewardVideoHandler = new RewardVideoHandler(activity, placementId);
    _rewardVideoHandler.setRewardVideoListener(bridge);
  }

  public void loadFullScreenAd() {
    _rewardVideoHandler.load();
  }

  /**
   * A loaded video is used up by its show, so it stays loaded only until then.
   */
  public void showFullScreenAd() {
    _isLoaded = false;
    _rewardVideoHandler.show();
  }

  public boolean isFullScreenAdLoaded() {
    return _isLoaded;
  }

  public void onVideoAdLoadSuccess() {
    _isLoaded = true;
  }

  public void onVideoAdLoadFail() {
    _isLoaded = false;
  }
}
