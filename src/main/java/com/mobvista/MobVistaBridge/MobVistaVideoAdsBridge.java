/*
 * Relays reward-video ad requests from Unity to one MobVistaVideoAd object per placement, and
 * passes the ad SDK's listener events back to Unity as UnitySendMessage calls on a single receiver
 * object. initialize must run first: it creates the placement map and captures the current Unity
 * activity, which every new ad object is built with. Each placement id gets its ad object on first
 * use, and later calls reuse it. That object is given this bridge as its listener, so its events
 * come back here. Load results are also passed on to the matching ad object.
 */
package com.mobvista.MobVistaBridge;

import android.app.Activity;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.out.RewardVideoListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class MobVistaVideoAdsBridge implements RewardVideoListener {
  // Tag used for Android logging
  private static final String TAG = "MobVistaVideoAdsBridge";
  /**
   * Name of the Unity GameObject that receives every callback below; each constant after it is the
   * name of a method invoked on that object.
   */
  private static final String MOBVISTA_CALLBACK_RECEIVER_NAME = "MobVistaAndroidVideoAdsReceiver";

  // Callback names for Unity
  private static final String CALLBACK_ON_LOAD_SUCCESS = "CallBackOnLoaded";
  private static final String CALLBACK_ON_AD_SHOW_FAILED = "CallBackOnVideoAdShowFailed";
  private static final String CALLBACK_ON_AD_SHOW = "CallBackOnVideoAdShow";
  private static final String CALLBACK_ON_AD_CLOSE = "CallBackOnVideoAdClose";
  private static final String CALLBACK_ON_VIDEO_AD_CLICK = "CallBackOnVideoAdClicked";
  private static final String CALLBACK_ON_ENDCARD_SHOW = "CallBackOnEndcardShow";
  private static final String CALLBACK_ON_AD_WATCHED = "CallBackOnVideoAdWatched";
  private static final String CALLBACK_ON_VIDEO_LOAD_SUCCESS = "CallBackOnVideoLoaded";
  private static final String CALLBACK_ON_VIDEO_LOAD_FAILED = "CallBackOnVideoLoadFailed";
  private static final String CALLBACK_ON_VIDEO_COMPLETE = "CallBackOnVideoComplete";

  private Activity _currentActivity;
  private boolean _isDebugLogsEnabled;
  private Map<String, MobVistaVideoAd> _placementToMobVistaVideoAdMappings;
  /**
   * Holds the placement id from the most recent loadFullScreenAd call. onVideoLoadFail receives no
   * placement id, so it routes the failure to this placement.
   */
  private String _lastCachedPlacement;

  public void initialize() {
    _isDebugLogsEnabled = false;
    _currentActivity = UnityPlayer.currentActivity;
    _placementToMobVistaVideoAdMappings = new HashMap<>();
  }

  /**
   * Looking up an unknown placement creates and stores a new ad object, so a query alone registers
   * the placement.
   */
  public boolean isFullScreenAdLoaded(String placementId) {
    MobVistaVideoAd mobVistaVideoAd = GetMobVistaVideoAdByPlacementId(placementId);
    Log("isFullScreenAdLoaded " + mobVistaVideoAd.isFullScreenAdLoaded() + " placementId: " + placementId);

    return mobVistaVideoAd.isFullScreenAdLoaded();
  }

  public void loadFullScreenAd(String placementId) {
    Log("loadFullScreenAd " + placementId);

    MobVistaVideoAd mobVistaVideoAd = GetMobVistaVideoAdByPlacementId(placementId);
    // Recorded before the load starts so that a later failure callback can be matched to this
    // placement. A load for a different placement overwrites it.
    _lastCachedPlacement = placementId;

    mobVistaVideoAd.loadFullScreenAd();
  }

  public void showFullScreenAd(String placementId) {
    Log("showFullScreenAd " + placementId);

    MobVistaVideoAd mobVistaVideoAd = GetMobVistaVideoAdByPlacementId(placementId);
    mobVistaVideoAd.showFullScreenAd();
  }

  public void enableDebugLogs() {
    _isDebugLogsEnabled = true;
    // Switches the ad SDK's own debug flag together with this bridge's logging.
    MIntegralConstans.DEBUG = true;
    Log("Enabled debug!");
  }

  public void disableDebugLogs() {
    _isDebugLogsEnabled = false;
    MIntegralConstans.DEBUG = false;
  }

  /**
   * Get-or-create: returns the cached ad for the id, or else builds one with the captured activity
   * and this bridge as listener, stores it and returns it. Requires initialize to have run,
   * because the map is created there.
   */
  private MobVistaVideoAd GetMobVistaVideoAdByPlacementId(String placementId) {
    if (_placementToMobVistaVideoAdMappings.containsKey(placementId)) {
      return _placementToMobVistaVideoAdMappings.get(placementId);
    }

    MobVistaVideoAd mobVistaVideoAd = new MobVistaVideoAd(placementId, _currentActivity, this);
    _placementToMobVistaVideoAdMappings.put(placementId, mobVistaVideoAd);

    return mobVistaVideoAd;
  }

  @Override
  public void onLoadSuccess(String placementId) {

    Log("onLoadSuccess: " + placementId);
    UnityPlayer.UnitySendMessage(
            MOBVISTA_CALLBACK_RECEIVER_NAME,
            CALLBACK_ON_LOAD_SUCCESS,
            placementId);
  }

  @Override
  public void onVideoLoadSuccess(String placementId) {

    Log("onVideoLoadSuccess: " + placementId);
    UnityPlayer.UnitySendMessage(
            MOBVISTA_CALLBACK_RECEIVER_NAME,
            CALLBACK_ON_VIDEO_LOAD_SUCCESS,
            placementId);

    // Unity is notified first; then the ad object for that placement, created here if absent, is
    // told its video loaded.
    MobVistaVideoAd mobVistaVideoAd = GetMobVistaVideoAdByPlacementId(placementId);
    mobVistaVideoAd.onVideoAdLoadSuccess();
  }

  @Override
  public void onVideoLoadFail(String errorMessage) {

    Log("onVideoLoadFail " + errorMessage);
    UnityPlayer.UnitySendMessage(
            MOBVISTA_CALLBACK_RECEIVER_NAME,
            CALLBACK_ON_VIDEO_LOAD_FAILED,
            errorMessage);

    // The failure carries only a message, so it is attributed to the placement of the last load
    // request.
    MobVistaVideoAd mobVistaVideoAd = GetMobVistaVideoAdByPlacementId(_lastCachedPlacement);
    mobVistaVideoAd.onVideoAdLoadFail();
  }

  @Override
  public void onAdShow() {

    Log("onAdShow");
    UnityPlayer.UnitySendMessage(
            MOBVISTA_CALLBACK_RECEIVER_NAME,
            CALLBACK_ON_AD_SHOW, "");
  }

  @Override
  public void onAdClose(boolean completed, String reward, float amount) {

    Log("onAdClose completed : " +completed+" rewardAmount : "+amount);
    // A completed view sends the watched callback before the close callback, so Unity gets the
    // reward signal first. The reward name and amount are only logged.
    if(completed){
      UnityPlayer.UnitySendMessage(
              MOBVISTA_CALLBACK_RECEIVER_NAME,
              CALLBACK_ON_AD_WATCHED,"");
    }
    UnityPlayer.UnitySendMessage(
            MOBVISTA_CALLBACK_RECEIVER_NAME,
            CALLBACK_ON_AD_CLOSE, "");
  }

  @Override
  public void onShowFail(String errorMessage) {

    Log("onShowFail " + errorMessage);
    UnityPlayer.UnitySendMessage(
            MOBVISTA_CALLBACK_RECEIVER_NAME,
            CALLBACK_ON_AD_SHOW_FAILED,
            errorMessage);
  }

  @Override
  public void onVideoAdClicked(String placementId) {

    Log("onVideoAdClicked");

    UnityPlayer.UnitySendMessage(
            MOBVISTA_CALLBACK_RECEIVER_NAME,
            CALLBACK_ON_VIDEO_AD_CLICK,
            placementId);
  }

  @Override
  public void onEndcardShow(String placementId) {

    Log("OnEndcardShow");

    UnityPlayer.UnitySendMessage(
            MOBVISTA_CALLBACK_RECEIVER_NAME,
            CALLBACK_ON_ENDCARD_SHOW,
            placementId);
  }

  @Override
  public void onVideoComplete(String placementId) {

    Log("onVideoComplete");

    UnityPlayer.UnitySendMessage(
            MOBVISTA_CALLBACK_RECEIVER_NAME,
            CALLBACK_ON_VIDEO_COMPLETE,
            placementId);
  }

  /**
   * Writes at info level only while debug logging is on; initialize turns it off.
   */
  private void Log(String message) {
    if (_isDebugLogsEnabled) {
      android.util.Log.i(TAG, message);
    }
  }
}
