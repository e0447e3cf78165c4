/*
 * Connects Unity scripts to the Facebook Audience Network native and rewarded video ads. Unity
 * calls the private methods, which create ads on the Android UI thread keyed by placement id and
 * keep them in two synchronized maps. Each SDK listener callback is forwarded by UnitySendMessage
 * to one receiver object. Native ads are shown as views inside the interstitial plugin, whose
 * shown and closed events come back here, and closing disposes the ad. Run init first: it
 * registers the bridge with the current activity and wires the plugin's listener.
 */
package com.draderel.facebookadsbridge;

import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.draderel.kiloointerstitialplugin.DraderelInterstitialPlugin;
import com.draderel.unityutilities.BaseUnityPlugin;
import com.draderel.unityutilities.UnityPluginActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class creates a bridge between FacebookAds Unity SDK and the FacebookAds Android SDK.
 * Extends the BaseUnityPlugin class and implements the native and rewarded video ad listeners from FacebookAds Android SDK.
 * Should be called from unity and calls unity with callbacks to the AndroidReceiver script.
 */

public class FacebookAdsNativeBridge extends BaseUnityPlugin implements NativeAdListener, RewardedVideoAdListener, DraderelInterstitialPlugin.InterstitialPluginListener {
	private String logTag = "FacebookAdsBridge";
	/**
	 * Off by default; even when off, log and logError still write a fixed "Disabled" line in place
	 * of each message.
	 */
	private boolean _logging = false;

	/**
	 * Name of the Unity GameObject that receives every callback; the strings below must match
	 * method names on its script.
	 */
	private static final String FACEBOOKADS_CALLBACK_RECEIVER_NAME = "FacebookAdAndroidReceiver";

	/**
	 * Sent once from init with the payload "true".
	 */
	private static final String CALLBACK_onNativeAdInitialize = "_callback_onNativeAdInitialize";

	// Data Callback data type = calling id
	private static final String CALLBACK_onNativeAdLoaded = "_callback_onNativeAdLoaded";

	// Data Callback data type = "calling id|error code - error message"
	private static final String CALLBACK_onNativeAdError = "_callback_onNativeAdError";

	// Data Callback data type = "error code - error message"
	private static final String CALLBACK_onVideoAdError = "_callback_onVideoAdError";
	/**
	 * Unless noted, the callbacks below carry the placement id as payload.
	 */
	private static final String CALLBACK_onNativeAdClicked = "_callback_onNativeAdClicked";
	private static final String CALLBACK_onNativeAdClosed = "_callback_onNativeAdClosed";
	private static final String CALLBACK_onRewardedVideoInitialise = "_callback_onRewardedVideoInitialise";
	private static final String CALLBACK_onRewardedVideoDidLoad = "_callback_onRewardedVideoDidLoad";
	private static final String CALLBACK_onRewardedVideoStarted = "_callback_onRewardedVideoStarted";
	private static final String CALLBACK_onRewardedVideoCompleted = "_callback_onRewardedVideoCompleted";
	private static final String CALLBACK_onRewardedVideoClicked = "_callback_onRewardedVideoClicked";
	private static final String CALLBACK_onRewardedVideoClosed = "_callback_onRewardedVideoClosed";
	private static final String CALLBACK_onNativeLoggedImpression = "_callback_onNativeLoggedImpression";

	//Cache error calbacks
	private static final String CALLBACK_onNativeAdCacheError = "_callback_onNativeAdCacheError";
	/**
	 * Unity invokes the method named by the string value, _callback_onVideoCacheAdError, not the
	 * constant's spelling.
	 */
	private static final String CALLBACK_onVideoAdCacheError = "_callback_onVideoCacheAdError";
	private static final String CALLBACK_onNativeAdShown = "_callback_onNativeAdShown";

	/**
	 * Set when a video logs an impression and cleared on close or on a non-cache error. The SDK's
	 * completed and closed callbacks take no ad, so this supplies their placement id; a later
	 * impression overwrites it.
	 */
	private RewardedVideoAd _currentPlayingVideo;
	/**
	 * Shows native ad views as interstitials; its events reach this class only after init sets the
	 * listener.
	 */
	DraderelInterstitialPlugin interstitalShow = new DraderelInterstitialPlugin();

	// Unity's thread and the UI thread both use these maps.
	private Map<String, NativeAd> _nativeAdMap = Collections.synchronizedMap(new HashMap<String, NativeAd>());
	/**
	 * Both maps are keyed by the cacheID that Unity passes, which is also used as the ad's
	 * placement id.
	 */
	private Map<String, RewardedVideoAd> _videoAdMap = Collections.synchronizedMap(new HashMap<String, RewardedVideoAd>());

	// Should be called from unity
	private void addTestDevice(String id) {
		AdSettings.addTestDevice(id);
	}

	// Should be called from unity
	private void init() {
		log("init");

		// Adds this bridge to the current UnityPluginActivity, so init must run after that
		// activity exists.
		UnityPluginActivity.getCurrent().addPlugin(this);

		// Reported to Unity at once; this path has no failure case.
		UnityPlayer.UnitySendMessage(FACEBOOKADS_CALLBACK_RECEIVER_NAME, CALLBACK_onNativeAdInitialize, "true");

		interstitalShow.SetListener(this);
		interstitalShow.SetLogTag(logTag);
	}

	// Should be called from unity
	private void setDebugLogs(boolean logging) {
		_logging = logging;
	}

	// Should be called from unity
	private void loadNativeAd(final String cacheID) {
		log("loadNativeAd: " + cacheID);
		// This check on Unity's thread is only a fast path, because another load may be queued
		// before the runnable runs, hence the recheck inside it.
		NativeAd currentAd = _nativeAdMap.get(cacheID);
		if (currentAd == null) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// An earlier call for this id may have been posted before this one.
					if (_nativeAdMap.get(cacheID) != null)
						return;
					// String concatenation turns a null id into the string "null".
					NativeAd newAd = new NativeAd(UnityPlayer.currentActivity, "" + cacheID);
					newAd.setAdListener(FacebookAdsNativeBridge.this);
					// Stored before loadAd so isNativeAdLoaded and repeated loads see it at once.
					// Only disposeAd or onError removes it.
					_nativeAdMap.put(cacheID, newAd);
					newAd.loadAd();
				}
			});
		} else {
			// Any existing entry, even an invalidated one, blocks a new load until it is disposed.
			log("Native ad not null: Invalidated: " + currentAd.isAdInvalidated() + " isLoaded: " + currentAd.isAdLoaded());
		}
	}

	// Should be called from unity
	private void ShowNativeAd(final String cacheID, final int width, final int height) {
		log("ShowNativeAd: " + cacheID);
		// The plugin's Init runs on every call, even when the ad is not loaded.
		interstitalShow.Init();

		// If the ad is missing or not loaded, nothing is shown and Unity gets no callback.
		if(isNativeAdLoaded(cacheID))
		{
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The placement id goes along so the plugin's shown and closed events can name
					// the ad.
					View adView = FBCustomAdView.getAdView(_nativeAdMap.get(cacheID), width, height);	
					interstitalShow.ShowInterstitialAd(adView, cacheID);		
				}
			});
		}
	}

	// Should be called from unity
	private boolean isNativeAdLoaded(String cacheID) {

		boolean isLoaded = false;

		// containsKey and get are separate synchronized calls, so the null check covers an entry
		// removed in between; an unknown id yields false.
		if (_nativeAdMap.containsKey(cacheID)) {
			NativeAd currentAd = _nativeAdMap.get(cacheID);
			if (currentAd != null) {
				isLoaded = currentAd.isAdLoaded();
			}
		}

		log("isNativeAdLoaded: " + isLoaded);

		return isLoaded;
	}

	// Should be called from unity
	private void LoadVideoAd(final String cacheID) {
		log("LoadVideoAd - " + cacheID);

		// Only the first request for an id creates an ad; later calls just log.
		if (!_videoAdMap.containsKey(cacheID)) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override	
				public void run() {
					if (_videoAdMap.containsKey(cacheID))
						return;
					RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(UnityPlayer.currentActivity, cacheID);
					rewardedVideoAd.setAdListener(FacebookAdsNativeBridge.this);
					rewardedVideoAd.loadAd();
					// The recheck and this put both run on the UI thread, so two queued loads for
					// one id create only one ad.
					_videoAdMap.put(cacheID, rewardedVideoAd);
				}
			});
			// Sent from Unity's thread before the ad exists, whenever the id was absent at call
			// time.
			UnityPlayer.UnitySendMessage(FACEBOOKADS_CALLBACK_RECEIVER_NAME, CALLBACK_onRewardedVideoInitialise, cacheID);
		}

		log("Finished Init");
	}

	// Should be called from unity
	private void ShowVideoAd(final String cacheID) {
		log("ShowVideoAd: " + cacheID);
		// Runs entirely on the UI thread; an unknown or unloaded id is ignored with no callback.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override	
			public void run() {
				RewardedVideoAd videoAd = _videoAdMap.get(cacheID);
				if(videoAd != null && videoAd.isAdLoaded()){
					videoAd.show();
				}
			}
		});
	}

	// Should be called from unity
	private void disposeAd(String cacheID) {
		log("disposeAd: " + cacheID);
		// remove returns the stored ad, so each entry is destroyed at most once.
		NativeAd nativeAd = _nativeAdMap.remove(cacheID);
		if (nativeAd != null) {
			nativeAd.destroy();
		}
		// Sent even when no ad was stored for the id.
		UnityPlayer.UnitySendMessage(FACEBOOKADS_CALLBACK_RECEIVER_NAME, CALLBACK_onNativeAdClosed, cacheID);
	}

	// Should be called from unity
	private void disposeVideoAd(String cacheID) {
		log("disposeVideoAd: " + cacheID);
		// Sends no callback, unlike disposeAd; an unknown id, including an empty one, does
		// nothing.
		RewardedVideoAd videoAd = _videoAdMap.get(cacheID);
		if (videoAd != null) {
			videoAd.destroy();
			_videoAdMap.remove(cacheID);
		}
	}

	// Should be called from unity
	private boolean IsVideoLoaded(String cacheID) {
		RewardedVideoAd videoAd = _videoAdMap.get(cacheID);

		boolean isLoaded = videoAd != null && videoAd.isAdLoaded();

		log("IsVideoLoaded: " + isLoaded);
		return isLoaded;
	}

	@Override
	public void onInterstitialClosed(String placementID) {
		log("onInterstitialClosed");
		// Closing destroys the native ad and notifies Unity, so the id must be loaded again before
		// it can be shown.
		disposeAd(placementID);
	}

	@Override
	public void onInterstitialShown(String placementID) {
		log("onInterstitialShown");
		UnityPlayer.UnitySendMessage(FACEBOOKADS_CALLBACK_RECEIVER_NAME, CALLBACK_onNativeAdShown, placementID);
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// This object listens to both ad types, so each SDK callback dispatches on the ad's
		// runtime type.
		if (ad instanceof NativeAd) {
			log("onNativeAdLoaded: " + ad.getPlacementId());
			UnityPlayer.UnitySendMessage(FACEBOOKADS_CALLBACK_RECEIVER_NAME, CALLBACK_onNativeAdLoaded, ad.getPlacementId());
		} else if (ad instanceof RewardedVideoAd) {
			log("onVideoAdLoaded: " + ad.getPlacementId());
			UnityPlayer.UnitySendMessage(FACEBOOKADS_CALLBACK_RECEIVER_NAME, CALLBACK_onRewardedVideoDidLoad, ad.getPlacementId());
		} else {
			logError("onAdLoaded called with unhandled Ad type: " + ad.getClass());
		}
	}

	@Override
	public void onMediaDownloaded(Ad ad) {
		// Native ad finished downloading all assets
		log("onMediaDownloaded");
	}

	@Override
	public void onAdClicked(Ad ad) {
		if (ad instanceof NativeAd) {
			log("onNativeAdClicked");
			// The interstitial is closed before Unity hears of the click.
			interstitalShow.CloseInterstitalAd();
			UnityPlayer.UnitySendMessage(FACEBOOKADS_CALLBACK_RECEIVER_NAME, CALLBACK_onNativeAdClicked, ad.getPlacementId());
		} else if (ad instanceof RewardedVideoAd) {
			log("onVideoAdClicked");
			UnityPlayer.UnitySendMessage(FACEBOOKADS_CALLBACK_RECEIVER_NAME, CALLBACK_onRewardedVideoClicked, ad.getPlacementId());
		} else {
			logError("onAdClicked called with unhandled Ad type: " + ad.getClass());
		}
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		if (ad instanceof NativeAd) {
			log("onNativeLoggedImpression");
			UnityPlayer.UnitySendMessage(FACEBOOKADS_CALLBACK_RECEIVER_NAME, CALLBACK_onNativeLoggedImpression, ad.getPlacementId());
		} else if (ad instanceof RewardedVideoAd) {
			log("onVideoLoggedImpression");
			// The impression marks this video as the one playing, for the completed and closed
			// callbacks.
			_currentPlayingVideo = (RewardedVideoAd) ad;
			UnityPlayer.UnitySendMessage(FACEBOOKADS_CALLBACK_RECEIVER_NAME, CALLBACK_onRewardedVideoStarted, ad.getPlacementId());
		} else {
			logError("onLoggingImpression called with unhandled Ad type: " + ad.getClass());
		}
	}

	@Override
	public void onError(Ad ad, AdError error) {
		// These error codes are reported through the cache error callbacks
		boolean cacheError =	error.getErrorCode() == 1000
								|| error.getErrorCode() == 1001
								|| error.getErrorCode() == 1002
								|| error.getErrorCode() == 1011
								|| error.getErrorCode() == 1203
								|| error.getErrorCode() == 2000
								|| error.getErrorCode() == 2001;

		// For placement P, code 2001 and message M this builds "P|2001 - M".
		String errorMessage = ad.getPlacementId() +  "|" + error.getErrorCode() + " - " + error.getErrorMessage();

		if (ad instanceof NativeAd) {
			logError("onNativeError: " + errorMessage);

			if(cacheError){
				UnityPlayer.UnitySendMessage(FACEBOOKADS_CALLBACK_RECEIVER_NAME, CALLBACK_onNativeAdCacheError, ad.getPlacementId());
			}
			else{
				UnityPlayer.UnitySendMessage(FACEBOOKADS_CALLBACK_RECEIVER_NAME, CALLBACK_onNativeAdError, errorMessage);
			}

			// Removing the entry lets a later loadNativeAd create a new ad for this id.
			_nativeAdMap.remove(ad.getPlacementId());
		} else if (ad instanceof RewardedVideoAd) {
			logError("onVideoError: " + errorMessage);

			if(cacheError)
			{
				UnityPlayer.UnitySendMessage(FACEBOOKADS_CALLBACK_RECEIVER_NAME, CALLBACK_onVideoAdCacheError, ad.getPlacementId());
			}
			else {
				// Unlike the native error, this payload has no placement id.
				UnityPlayer.UnitySendMessage(FACEBOOKADS_CALLBACK_RECEIVER_NAME, CALLBACK_onVideoAdError, error.getErrorCode() + " - " + error.getErrorMessage());
				// Only a non-cache error clears the playing video.
				_currentPlayingVideo = null;
			}

			// In both branches the video ad is destroyed and removed from its map.
			disposeVideoAd(ad.getPlacementId());

		} else {
			logError("onError called with unhandled Ad type: " + ad.getClass());
		}
	}

	@Override
	public void onRewardedVideoCompleted() {
		log("onRewardedVideoCompleted");
		// With no logged impression the payload is an empty string.
		UnityPlayer.UnitySendMessage(FACEBOOKADS_CALLBACK_RECEIVER_NAME, CALLBACK_onRewardedVideoCompleted, _currentPlayingVideo != null ? _currentPlayingVideo.getPlacementId() : "");
	}

	@Override
	public void onRewardedVideoClosed() {
		log("onRewardedVideoClosed");

		String cacheId = "";
		if (_currentPlayingVideo != null) {
			cacheId = _currentPlayingVideo.getPlacementId();
		}
		// With no logged impression the id is empty, so disposeVideoAd removes nothing.
		disposeVideoAd(cacheId);

		UnityPlayer.UnitySendMessage(FACEBOOKADS_CALLBACK_RECEIVER_NAME, CALLBACK_onRewardedVideoClosed, cacheId);
		// Cleared only after the callback so its payload still names the closed video.
		_currentPlayingVideo = null;
	}

	private void log(String logString) {
		if (_logging) {
			// Info level, with a fixed prefix on every message.
			Log.i(logTag, "[FacebookAdsBridge] " + logString);
		} else {
			Log.i(logTag, "[FacebookAdsBridge] Disabled");
		}
	}

	private void logError(String logString) {
		if (_logging) {
			// Errors use error level only while logging is on; otherwise only an info "Disabled"
			// line is written.
			Log.e(logTag, "[FacebookAdsBridge] - " + logString);
		} else {
			Log.i(logTag, "[FacebookAdsBridge] Disabled");
		}
	}
}
