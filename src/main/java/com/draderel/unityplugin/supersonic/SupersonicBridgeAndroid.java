/*
 * Bridges the IronSource mediation SDK to Unity for interstitial, rewarded video and offerwall
 * ads. Unity calls the public methods, which log and hand off to static IronSource calls. The SDK
 * reports events back through the listener methods, and each one forwards a string through
 * UnityPlayer.UnitySendMessage to a single receiver object, naming the method to call there. init
 * must run before the other IronSource calls, since it registers the listeners and starts the SDK.
 * Logging depends on one private flag that setDebugLogsEnabled sets.
 */
package com.draderel.unityplugin.supersonic;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.draderel.unityutilities.BaseUnityPlugin;
import com.draderel.unityutilities.UnityPluginActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements all three IronSource listener interfaces, so one instance receives every ad event.
 * Extending BaseUnityPlugin lets it be registered with UnityPluginActivity and get the onPause and
 * onResume overrides below.
 */
public class SupersonicBridgeAndroid extends BaseUnityPlugin implements InterstitialListener, RewardedVideoListener, OfferwallListener {


  /**
   * Name of the Unity GameObject that receives every callback. It must match the object's name in
   * the scene exactly.
   */
  private final String SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME = "SupersonicBridgeReceiver";

  /**
   * Each CALLBACK_ value is the method name invoked on the receiver object, so the Unity script
   * needs a method with exactly that name for the event to arrive.
   */
  private final String CALLBACK_onInitFinished = "callback_onInitFinished";
  private final String CALLBACK_onRewardedVideoAdShowFailed = "callback_onRewardedVideoAdShowFailed";
  private final String CALLBACK_onRewardedVideoAdOpened = "callback_onRewardedVideoAdOpened";
  private final String CALLBACK_onRewardedVideoAdClosed = "callback_onRewardedVideoAdClosed";
  private final String CALLBACK_onRewardedVideoAvailabilityChanged = "callback_onRewardedVideoAvailabilityChanged";
  private final String CALLBACK_onRewardedVideoAdStarted = "callback_onRewardedVideoAdStarted";
  private final String CALLBACK_onRewardedVideoAdEnded = "callback_onRewardedVideoAdEnded";
  private final String CALLBACK_onRewardedVideoAdRewarded = "callback_onRewardedVideoAdRewarded";
  private final String CALLBACK_onInterstitialAdReady = "callback_onInterstitialAdReady";
  private final String CALLBACK_onInterstitialAdLoadFailed = "callback_onInterstitialAdLoadFailed";
  private final String CALLBACK_onInterstitialAdOpened = "callback_onInterstitialAdOpened";
  private final String CALLBACK_onInterstitialAdClosed = "callback_onInterstitialAdClosed";
  private final String CALLBACK_onInterstitialAdShowSucceeded = "callback_onInterstitialAdShowSucceeded";
  private final String CALLBACK_onInterstitialAdShowFailed = "callback_onInterstitialAdShowFailed";
  private final String CALLBACK_onInterstitialAdClicked = "callback_onInterstitialAdClicked";
  private final String CALLBACK_onOfferwallAvailable = "callback_onOfferwallAvailable";
  private final String CALLBACK_onOfferwallOpened = "callback_onOfferwallOpened";
  private final String CALLBACK_onOfferwallShowFailed = "callback_onOfferwallShowFailed";
  private final String CALLBACK_onOfferwallAdCredited = "callback_onOfferwallAdCredited";
  private final String CALLBACK_onGetOfferwallCreditsFailed = "callback_onGetOfferwallCreditsFailed";
  private final String CALLBACK_onOfferwallClosed = "callback_onOfferwallClosed";


  public boolean debugLogsEnabled = true;
  /**
   * log reads only this flag, which starts false and changes only through setDebugLogsEnabled.
   * Until that is called, nothing is logged.
   */
  private boolean _debugLogsEnabled = false;

  public void init(String appKey, String userId) {
    log("init");
    
    // Registers with the current UnityPluginActivity so this plugin's onPause and onResume can be
    // reached, which in turn forward lifecycle to IronSource.
    UnityPluginActivity.getCurrent().addPlugin(this);

    // The user id and all three listeners are set before IronSource.init, so no event from
    // initialization is missed.
    IronSource.setUserId(userId);
    
    IronSource.setRewardedVideoListener(this);
    IronSource.setInterstitialListener(this);
    IronSource.setOfferwallListener(this);
    
    // Starts the SDK for all three ad units at once. An ad unit left out here would have its show
    // and availability calls below act on a unit that was never started.
    IronSource.init(UnityPlayer.currentActivity, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.OFFERWALL);

    // Reports "true" as soon as IronSource.init returns, without waiting on any SDK result. Unity
    // can therefore see init as finished before ads are available.
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onInitFinished, "true");
  }


  // region RewardedVideo Callbacks

  // Invoked when the rewarded video ad view has opened.
  @Override
  public void onRewardedVideoAdOpened() {
    this.log("onRewardedVideoAdOpened");
    
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onRewardedVideoAdOpened, "");
  }

  @Override
  public void onRewardedVideoAdClosed() {
    this.log("onRewardedVideoAdClosed");
    
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onRewardedVideoAdClosed, "");
  }

  @Override
  public void onRewardedVideoAvailabilityChanged(boolean available) {
    this.log("onRewardedVideoAvailabilityChanged: " + available);
    
    // Concatenating with the empty string turns the boolean into "true" or "false", the same text
    // the offerwall callback produces with String.valueOf.
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onRewardedVideoAvailabilityChanged, available + "");
  }

  @Override
  public void onRewardedVideoAdStarted() {
    this.log("onRewardedVideoAdStarted");
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onRewardedVideoAdStarted, "");
  }

  @Override
  public void onRewardedVideoAdEnded() {
    this.log("onRewardedVideoAdEnded");
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onRewardedVideoAdEnded, "");
  }

  @Override
  public void onRewardedVideoAdRewarded(Placement placement) {
    this.log("onRewardedVideoAdRewarded: " + placement.getPlacementName());
    // The reward payload is only the placement name. Unity has to look up any amount tied to that
    // placement itself.
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onRewardedVideoAdRewarded, placement.getPlacementName());
  }

  @Override
  public void onRewardedVideoAdShowFailed(IronSourceError error) {
    this.log("onRewardedVideoAdShowFailed: " + error.toString());
    // Error details reach Unity as the toString() text of IronSourceError, not as a structured
    // object.
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onRewardedVideoAdShowFailed, error.toString());
  }

  /**
   * Clicks on rewarded video are neither logged nor sent to Unity, so no callback constant exists
   * for them.
   */
  @Override
  public void onRewardedVideoAdClicked(Placement placement) {
    // not forwarded to Unity
  }

  // endregion RewardedVideo Callbacks


  // region Interstitial Callbacks

  // Invoked when Interstitial Ad is ready to be shown
  @Override
  public void onInterstitialAdReady() {
    this.log("onInterstitialAdReady");
    
    // Interstitial callbacks use an empty payload unless the event carries a boolean, a placement
    // or an error.
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onInterstitialAdReady, "");
  }

  // Invoked when Interstitial Ad loading has failed.
  // parameter error - holds information about the failure.
  @Override
  public void onInterstitialAdLoadFailed(IronSourceError error) {
    this.log("onInterstitialAdLoadFailed: " + error.toString());
    
    // Fires after loadInterstitial when loading fails. Unity receives the error's toString() text.
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onInterstitialAdLoadFailed, error.toString());
  }

  // Invoked when the Interstitial Ad view has taken over the screen.
  @Override
  public void onInterstitialAdOpened() {
    this.log("onInterstitialAdOpened");
    
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onInterstitialAdOpened, "");
  }

  // Invoked when the Interstitial Ad view has closed
  // and control has been returned to the application
  @Override
  public void onInterstitialAdClosed() {
    this.log("onInterstitialAdClosed");
    
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onInterstitialAdClosed, "");
  }

  // Invoked when the Interstitial Ad was shown successfully
  @Override
  public void onInterstitialAdShowSucceeded() {
    this.log("onInterstitialAdShowSucceeded");
    
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onInterstitialAdShowSucceeded, "");
  }

  // Invoked when the ad fails to show.
  // parameter error - information about failure.
  @Override
  public void onInterstitialAdShowFailed(IronSourceError error) {
    this.log("onInterstitialAdShowFailed: " + error.toString());
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onInterstitialAdShowFailed, error.toString());
  }

  // Invoked when end user clicked on the interstitial ad
  @Override
  public void onInterstitialAdClicked() {
    this.log("onInterstitialAdClicked");
    
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onInterstitialAdClicked, "");
  }

  // endregion Interstitial Callbacks


  // region Offerwall Callbacks

  // Invoked when there is a change in the offerwall availability status.
  @Override
  public void onOfferwallAvailable(boolean isOfferwallAdsAvailable) {
    this.log("onOfferwallAvailable - " + String.valueOf(isOfferwallAdsAvailable));
    
    // The payload is "true" or "false", so the Unity method must parse a string.
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME,
                                 CALLBACK_onOfferwallAvailable,
                                 String.valueOf(isOfferwallAdsAvailable));
  }

  // Invoked when the Offerwall successfully loads for the user
  @Override
  public void onOfferwallOpened() {
    this.log("onOfferwallOpened");
    
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onOfferwallOpened, "");
  }

  // Invoked when the method 'showOfferWall' is called and the OfferWall fails to load
  @Override
  public void onOfferwallShowFailed(IronSourceError error) {
    this.log("onOfferwallShowFailed - " + error.toString());
    
    // Shares the error-to-string pattern of the other failure callbacks.
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME,
                                 CALLBACK_onOfferwallShowFailed,
                                 error.toString());
  }

  // Invoked when the user completed the task in the Offerwall.
  /*
  * @param credits           the credit value
  * @param totalCredits      the total number of credits ever earned by the user
  * @param totalCreditsFlag  In some cases, we won't be able to get the exact
  *                          amount of credits since the last event sent to the
  *                          Application, In this case, the ‘credits’ will be aggregated and "totalCreditsFlag"
  *                          will be true.
  * @return boolean          true if you received the callback and rewarded the user,
  *                          otherwise false.
  */
  @Override
  public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
    this.log("onOfferwallAdCredited -  Credits | " + String.valueOf(credits) + " | Total Credits | "
            + String.valueOf(totalCredits) + " | TotalCreditsFlag | "
            + String.valueOf(totalCreditsFlag));

    // callbackData starts as the empty string. If a put throws, Unity still gets the callback, but
    // with an empty payload instead of JSON.
    final JSONObject jsonData = new JSONObject();
    String callbackData = "";

    try {
      // With credits 5, totalCredits 120 and totalCreditsFlag false, the payload is a JSON object
      // such as {"credits":5,"totalCredits":120,"totalCreditsFlag":false}, and Unity must read all
      // three fields.
      jsonData.put("credits", credits);
      jsonData.put("totalCredits", totalCredits);
      jsonData.put("totalCreditsFlag", totalCreditsFlag);

      callbackData = jsonData.toString();
    } catch (JSONException e) {
      this.log("Exception while creating json object " + e);
    }

    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onOfferwallAdCredited, callbackData);

    // Always returns true, so the SDK counts these credits as handled even if building the JSON
    // failed.
    return true;
  }

  // Invoked when the method 'getOfferwallCredits' fails to retrieve
  @Override
  public void onGetOfferwallCreditsFailed(IronSourceError error) {
    this.log("onGetOfferwallCreditsFailed - " + error.toString());
    
    // Failure of getOfferwallCredits goes back as the error's string. Successful credits arrive
    // through onOfferwallAdCredited instead.
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onGetOfferwallCreditsFailed, error.toString());
  }

  // Invoked when the Offerwall is closed
  @Override
  public void onOfferwallClosed() {
    this.log("onOfferwallClosed");
    
    UnityPlayer.UnitySendMessage(SUPERSONIC_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onOfferwallClosed, "");
  }

  // endregion Offerwall Callbacks


  public void log(String message) {
    // With the flag false, the message is dropped and the concatenation in the caller is its only
    // cost.
    if (_debugLogsEnabled) {
      Log.i("SupersonicBridgeAndroid", "SupersonicBridge: " + message);
    }
  }

  public void setDebugLogsEnabled(boolean debugLogsEnabled) {
    // The flag is assigned before the log call, so turning logging on logs this call, while
    // turning it off logs nothing.
    _debugLogsEnabled = debugLogsEnabled;
    log("setDebugLogsEnabled: " + debugLogsEnabled);
  }

  public void validateIntegration() {
    log("validateIntegration");
    // Uses UnityPlayer.currentActivity, which init also passes to the SDK, rather than
    // UnityPluginActivity.getCurrent() as the lifecycle methods do.
    IntegrationHelper.validateIntegration(UnityPlayer.currentActivity);
  }

  public void shouldTrackNetworkState(boolean track) {
    log("shouldTrackNetworkState: " + track);
    IronSource.shouldTrackNetworkState(UnityPlayer.currentActivity, track);
  }

  public void setMediationSegment(String segment) {
    log("setMediationSegment: " + segment);
    // Passes the segment string to the SDK unchanged.
    IronSource.setMediationSegment(segment);
  }


  public boolean isRewardedVideoAvailable() {
    log("isRewardedVideoAvailable");
    // Returns the SDK's answer directly, so the Unity caller gets it synchronously.
    // onRewardedVideoAvailabilityChanged pushes the same kind of state as events.
    return IronSource.isRewardedVideoAvailable();
  }

  public boolean isRewardedVideoPlacementCapped(String placementName) {
    log("isRewardedVideoPlacementCapped: " + placementName);
    
    return IronSource.isRewardedVideoPlacementCapped(placementName);
  }

  public void showRewardedVideo() {
    log("showRewardedVideo");
    
    // The overload without a name leaves the placement choice to the SDK. The overload below names
    // one explicitly.
    IronSource.showRewardedVideo();
  }

  public void showRewardedVideo(String placementName) {
    log("showRewardedVideo: " + placementName);
    
    IronSource.showRewardedVideo(placementName);
  }


  public void loadInterstitial() {
    log("loadInterstitial");
    
    // Loading is explicit for interstitials. Its result comes back through onInterstitialAdReady
    // or onInterstitialAdLoadFailed, not through a return value.
    IronSource.loadInterstitial();
  }

  public boolean isInterstitialReady() {
    log("isInterstitialReady");
    
    // Checking readiness before calling showInterstitial lets the Unity side skip a show that
    // would end in onInterstitialAdShowFailed.
    return IronSource.isInterstitialReady();
  }

  public boolean isInterstitialPlacementCapped(String placementName) {
    log("isInterstitialPlacementCapped: " + placementName);
    
    return IronSource.isInterstitialPlacementCapped(placementName);
  }

  public void showInterstitial() {
    log("showInterstitial");
    
    IronSource.showInterstitial();
  }

  public void showInterstitial(String placementName) {
    log("showInterstitial: " + placementName);
    
    IronSource.showInterstitial(placementName);
  }


  public void showOfferwall() {
    log("showOfferwall");
    
    // Outcome arrives through onOfferwallOpened or onOfferwallShowFailed.
    IronSource.showOfferwall();
  }

  public boolean isOfferwallAvailable() {
    log("isOfferwallAvailable");
    
    return IronSource.isOfferwallAvailable();
  }

  public void getOfferwallCredits() {
    log("getOfferwallCredits");
    
    // Has no return value. Results come back through onOfferwallAdCredited, or through
    // onGetOfferwallCreditsFailed on failure.
    IronSource.getOfferwallCredits();
  }


  @Override
  public void onPause() {
    // super runs first, then IronSource is paused with the activity this plugin was registered on
    // in init.
    super.onPause();
    log("onPause");
    
    IronSource.onPause(UnityPluginActivity.getCurrent());
  }

  @Override
  public void onResume() {
    // Mirrors onPause: super first, then IronSource resumes with the same current
    // UnityPluginActivity.
    super.onResume();
    log("onResume");
    
    IronSource.onResume(UnityPluginActivity.getCurrent());
  }
}
