/*
 * Bridges a Unity game to the AdColony SDK on Android. configure must run before the other
 * methods, since only it creates the map they read; it then configures the SDK, registers this
 * object for rewards and reports init on the UI thread. LoadAd requests an interstitial per zone,
 * and the fill callback stores it in the map by zone ID, where PlayAd and isVideoAdExpired look it
 * up. Each SDK callback is forwarded with UnitySendMessage to the Unity object named by
 * ADCOLONY_CALLBACK_RECEIVER_NAME, using a CALLBACK_ constant as the method name.
 */
package com.draderel.unityplugin.adcolony;

import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class AdColonyBridgeAndroid
  extends AdColonyInterstitialListener
  implements AdColonyRewardListener
{
  public static final String CALLBACK_onClicked = "_callback_onClicked";
  public static final String CALLBACK_onClosed = "_callback_onClosed";
  public static final String CALLBACK_onInitFinished = "_callback_onInitFinished";
  public static final String CALLBACK_onOpened = "_callback_onOpened";
  public static final String CALLBACK_onRequestFilled = "_callback_onRequestFilled";
  public static final String CALLBACK_onRequestNotFilled = "_callback_onRequestNotFilled";
  public static final String CALLBACK_onReward = "_callback_onReward";
  private static final String TAG = "AdColony Android Bridge";
  private final String ADCOLONY_CALLBACK_RECEIVER_NAME = "AdColonyBridgeReceiver";
  /**
   * Holds at most one filled interstitial per zone ID. onRequestFilled replaces it, and LoadAd
   * removes it.
   */
  private Map<String, AdColonyInterstitial> _ads;
  private AdColonyAppOptions appOptions;
  public boolean debugLogEnabled = true;
  
  /**
   * Returns false both when no ad is cached and when the cached ad is still valid, so true means
   * only a cached, expired ad.
   */
  public boolean isVideoAdExpired(String zoneId)
  {
    if (this._ads.containsKey(zoneId))
    {
      log("isVideoAdExpired: ad exists");
      if (this._ads.get(zoneId).isExpired())
      {
        log("isVideoAdExpired: ad is EXPIRED");
        return true;
      }
      log("isVideoAdExpired: ad is not expired");
      return false;
    }
    log("isVideoAdExpired: ad doesn't exist!");
    return false;
  }
  
  private void log(String message)
  {
    if (this.debugLogEnabled) {
      Log.i(TAG, "AdColonyBridgeAndroid: " + message);
    }
  }
  
  public void LoadAd(String zoneId)
  {
    log("LoadAd");
    // Drops the cached ad before requesting, so PlayAd finds nothing for this zone until
    // onRequestFilled stores the new one.
    if (this._ads.containsKey(zoneId)) {
      this._ads.remove(zoneId);
    }
    // Passing this as the listener routes the result to onRequestFilled or onRequestNotFilled.
    AdColony.requestInterstitial(zoneId, this);
  }
  
  public void PlayAd(String zoneId)
  {
    log("PlayAd");
    if (this._ads.containsKey(zoneId))
    {
      this._ads.get(zoneId).show();
      return;
    }
    // A miss is only logged, and only when debugLogEnabled is true; Unity receives no callback.
    log(String.format("Error! Ad with placement id %s was not found. Did you try caching the ad beforehand?", zoneId));
  }
  
  public void configure(String appId, String[] zoneIDs)
  {
    if (this._ads == null) {
      this._ads = new HashMap<>();
    }
    this.appOptions = new AdColonyAppOptions();
    this.appOptions.setRequestedAdOrientation(1);
    log("configure");
    // The SDK setup and the onInitFinished message run later on the UI thread, so Unity may be
    // notified after configure has already returned.
    UnityPlayer.currentActivity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        AdColony.configure(UnityPlayer.currentActivity, appOptions, appId, zoneIDs);
        AdColony.setRewardListener(AdColonyBridgeAndroid.this);
        UnityPlayer.UnitySendMessage(ADCOLONY_CALLBACK_RECEIVER_NAME, CALLBACK_onInitFinished, "");
      }
    });
  }
  
  @Override
  public void onClicked(AdColonyInterstitial interstitial)
  {
    UnityPlayer.UnitySendMessage(ADCOLONY_CALLBACK_RECEIVER_NAME, CALLBACK_onClicked, "");
    log("onClicked");
  }
  
  @Override
  public void onClosed(AdColonyInterstitial interstitial)
  {
    UnityPlayer.UnitySendMessage(ADCOLONY_CALLBACK_RECEIVER_NAME, CALLBACK_onClosed, "");
    log("onClosed");
  }
  
  @Override
  public void onOpened(AdColonyInterstitial interstitial)
  {
    UnityPlayer.UnitySendMessage(ADCOLONY_CALLBACK_RECEIVER_NAME, CALLBACK_onOpened, "");
    log("onOpened");
  }
  
  @Override
  public void onRequestFilled(AdColonyInterstitial interstitial)
  {
    // Keyed by the ad's own zone ID, overwriting any earlier ad for that zone; the same ID goes to
    // Unity so it knows which zone can now play.
    this._ads.put(interstitial.getZoneID(), interstitial);
    UnityPlayer.UnitySendMessage(ADCOLONY_CALLBACK_RECEIVER_NAME, CALLBACK_onRequestFilled, interstitial.getZoneID());
    log("onRequestFilled");
  }
  
  @Override
  public void onRequestNotFilled(AdColonyZone zone)
  {
    // A null zone is sent to Unity as an empty string.
    UnityPlayer.UnitySendMessage(ADCOLONY_CALLBACK_RECEIVER_NAME, CALLBACK_onRequestNotFilled, zone == null ? "" : zone.getZoneID());
    log("onRequestNotFilled - " + (zone == null ? "zone is null" : "isZoneValid: " + zone.isValid() + " zone: " + zone.getZoneID()));
  }
  
  @Override
  public void onReward(AdColonyReward reward)
  {
    // The success flag reaches Unity as the text "true" or "false".
    UnityPlayer.UnitySendMessage(ADCOLONY_CALLBACK_RECEIVER_NAME, CALLBACK_onReward, String.valueOf(reward.success()));
    log("onReward - " + reward.success());
  }
}
