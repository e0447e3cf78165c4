/*
 * Connects Unity game code to InMobi interstitial ads. Unity calls init, cacheAd, hasCachedAd and
 * showAd, and results come back through UnitySendMessage to the "InmobiBridgeReceiver" object,
 * naming one of the callback methods and passing the placement id as the payload. Interstitials
 * are kept in a map keyed by the placement id string. init must run first, because it creates that
 * map and captures the Unity activity that every other method uses. SDK init, loading and showing
 * are posted to the UI thread, and listener callbacks recover the placement id by searching the
 * map for the ad.
 */
package com.draderel.inmobi;

import android.app.Activity;
import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class InmobiBridgeAndroid implements InMobiInterstitial.InterstitialAdListener2 {
	private static final String INMOBI_BRIDGE_CALLBACK_RECEIVER_NAME = "InmobiBridgeReceiver";

	private static final String CALLBACK_didInitSuccessfully = "callback_didInitSuccessfully";

	private static final String CALLBACK_onAdDisplayFailed = "callback_onAdDisplayFailed";
	private static final String CALLBACK_didCompleteIncentive = "callback_didCompleteIncentive";
	private static final String CALLBACK_willShowAd = "callback_willShowAd";
	private static final String CALLBACK_didDismissAd = "callback_didDismissAd";
	private static final String CALLBACK_didFailToLoadAd = "callback_didFailToLoadAd";
	private static final String CALLBACK_didCacheAd = "callback_didCacheAd";
	private static final String CALLBACK_didAdInteraction = "callback_didAdInteraction";

	private Activity _unityActivity;

	private boolean _debugLogsEnabled;

	/**
	 * Keyed by the placement id exactly as Unity passed it; it stays null until init runs, so
	 * hasCachedAd, cacheAd, showAd and the callbacks all need init first.
	 */
	private Map<String, InMobiInterstitial> _ads;

	/**
	 * Holds this so the Runnable in cacheAd can pass the bridge as the ad listener, since inside
	 * the anonymous class plain this means the Runnable.
	 */
	final InmobiBridgeAndroid _bridge;

	public InmobiBridgeAndroid() {
		_bridge = this;
		_debugLogsEnabled = false;
	}

	public void init(final String accountId) {
		log("Init with accountId: " + accountId);
		// Only the first call does anything; later calls, even with another accountId, neither
		// re-initialise the SDK nor send the success callback again.
		if (_ads == null) {
			// Unity's thread reads the map while the UI thread adds and removes entries.
			_ads = Collections.synchronizedMap(new HashMap<String, InMobiInterstitial>());
			_unityActivity = UnityPlayer.currentActivity;
			_unityActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					InMobiSdk.init(_unityActivity, accountId);
					// Sent on the UI thread right after InMobiSdk.init returns, with an empty
					// payload.
					UnityPlayer.UnitySendMessage(
							INMOBI_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_didInitSuccessfully, "");
				}
			});
		}
	}

	public boolean hasCachedAd(String placementId) {
		// containsKey guards the get, so an unknown id gives false rather than a null dereference;
		// an ad that is still loading also gives false.
		boolean value = _ads.containsKey(placementId) && _ads.get(placementId).isReady();
		log(String.format("hasCachedAd? %s (Key: %s)", value, placementId));
		return value;
	}

	public void cacheAd(String placementId) {
		log("cacheAd: "+ placementId);
		_unityActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// One interstitial is created per placement id and then reused, so a repeated
				// cacheAd just calls load again on the same object.
				if(!_ads.containsKey(placementId)) {
					long adId = 0l;
					try {
						// Example: "1234" becomes 1234L; "abc" or "" is logged and returns without
						// creating or loading anything, and Unity gets no callback.
						adId = Long.valueOf(placementId);
					}
					catch (NumberFormatException e)
					{
						log("Invalid placement id, must be a long.");
						return;
					}
					InMobiInterstitial interstitial = new InMobiInterstitial(_unityActivity, adId, _bridge);
					_ads.put(placementId, interstitial);
				}

				_ads.get(placementId).load();
			}
		});
	}

	public void showAd(String placementId)
	{
		log("showAd: " + placementId);

		if (_ads.containsKey(placementId))
		{
			final InMobiInterstitial ad = _ads.get(placementId);
			// Readiness is checked on the calling thread, and only the show itself is posted to
			// the UI thread.
			if(ad.isReady()) {
				_unityActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ad.show();
					}
				});
			}
			else {
				log("Error. Ad is not ready yet.");
			}
		}
		else
		{
			// Neither this branch nor the not-ready one notifies Unity; each only writes a log
			// line, which appears only when debug logs are on.
			log(String.format("Error! Ad with placement id %s was not found. Did you try caching the ad beforehand?",placementId));
		}
	}

	public void log (String message) {
		if( _debugLogsEnabled ) {
			Log.i("InmobiBridgeAndroid", "InmobiBridgeAndroid: " + message);
		}
	}

	/**
	 * Switches this bridge's own logging and the SDK's log level together.
	 */
	public void setDebugLogsEnabled(boolean debugLogsEnabled) {
		_debugLogsEnabled = debugLogsEnabled;
		if(_debugLogsEnabled) {
			InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
		}
		else {
			InMobiSdk.setLogLevel(InMobiSdk.LogLevel.NONE);
		}
		log("setDebugLogsEnabled: " + debugLogsEnabled);
	}

	@Override
	public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
		log("onAdDismissed" );
		UnityPlayer.UnitySendMessage(
				INMOBI_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_didDismissAd, getAdKey(inMobiInterstitial));
	}

	@Override
	public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
		log("onAdLoadFailed with message: " + inMobiAdRequestStatus.getMessage() );
		UnityPlayer.UnitySendMessage(
				INMOBI_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_didFailToLoadAd, getAdKey(inMobiInterstitial));
	}

	@Override
	public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
		log("onAdReceived" );
	}

	@Override
	public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
		log("onAdInteraction" );
		UnityPlayer.UnitySendMessage(
				INMOBI_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_didAdInteraction, getAdKey(inMobiInterstitial));
	}

	@Override
	public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
		log("onAdLoadSucceeded" );
		UnityPlayer.UnitySendMessage(
				INMOBI_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_didCacheAd, getAdKey(inMobiInterstitial));
	}

	@Override
	public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
		log("onUserLeftApplication" );
	}

	@Override
	public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
		log("onAdDisplayed" );
		UnityPlayer.UnitySendMessage(
				INMOBI_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_willShowAd, getAdKey(inMobiInterstitial));

	}

	@Override
	public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
		log("onAdRewardActionCompleted" );
		UnityPlayer.UnitySendMessage(
				INMOBI_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_didCompleteIncentive, getAdKey(inMobiInterstitial));
	}

	@Override
	public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
		log("onAdDisplayFailed" );
		// The key is looked up before removal so Unity still receives the placement id; with the
		// entry gone, the next cacheAd for this id builds a new interstitial.
		String key = getAdKey(inMobiInterstitial);
		if(_ads.containsKey(key)) {
			_ads.remove(key);
		}
		UnityPlayer.UnitySendMessage(
				INMOBI_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onAdDisplayFailed, key);
	}

	@Override
	public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
		log("onAdWillDisplay" );
	}

	/**
	 * Linear scan using equals; it returns null when the ad is not in the map, and that null
	 * becomes the payload sent to Unity.
	 */
	private String getAdKey(InMobiInterstitial ad) {
		for(Map.Entry<String, InMobiInterstitial> entry : _ads.entrySet()) {
			if(ad.equals(entry.getValue())) {
				return entry.getKey();
			}
		}

		return null;
	}

	/**
	 * Example: a map {a=1, b=2} gives "a=1,b=2" in the map's iteration order; commas or equals
	 * signs inside keys or values are not escaped.
	 */
	private String mapToCommaSeperatedString(Map<Object, Object> map) {
		final StringBuilder builder = new StringBuilder();
		for(Map.Entry<Object, Object> entry : map.entrySet()) {
			if(builder.length() > 0) {
				builder.append(",");
			}
			builder.append(entry.getKey().toString());
			builder.append("=");
			builder.append(entry.getValue().toString());
		}
		return builder.toString();
	}
}
