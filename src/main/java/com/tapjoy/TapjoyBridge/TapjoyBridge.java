/*
 * Wraps the Tapjoy SDK for a Unity game: Unity calls connect, consent, currency, full-screen
 * placement and offerwall methods here, and SDK results return as UnitySendMessage calls to one
 * receiver object, mostly carrying a placement name, a point total or an error text. Initialize
 * registers the bridge with the plugin activity and connects. A successful connect starts the
 * session, installs the video and earned-currency listeners, then reports "success"; a failed one
 * reports "fail" on the same callback. Full-screen placements are cached by name in a map, while
 * the offerwall is one field replaced on each request. The bridge is the placement listener for
 * both, so their request, ready, show and dismiss events share the same handlers.
 */
package com.tapjoy.TapjoyBridge;

import android.app.Activity;

import com.draderel.unityplugin.deviceutility.DeviceUtilityBridgeAndroid;
import com.draderel.unityutilities.BaseUnityPlugin;
import com.draderel.unityutilities.UnityPluginActivity;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.TJVideoListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyLog;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Hashtable;

public class TapjoyBridge extends BaseUnityPlugin implements TJPlacementListener {
	private final static String TAG = "TAPJOY BRIDGE";
	/**
	 * Unity GameObject that receives every callback; the CALLBACK_ constants are the method names
	 * called on it.
	 */
	private static final String TAPJOY_CALLBACK_RECEIVER_NAME = "TapjoyAndroidReceiver";


	// tapjoy callbacks
    private final String CALLBACK_onInitializeFinished = "_callback_onConnect";

    private final String CALLBACK_onGetFullScreenAdFail = "_callback_onGetFullScreenAdFail";
    private final String CALLBACK_onGetFullScreenAdSuccess = "_callback_onGetFullScreenAdSuccess";
    private final String CALLBACK_onViewDidDisappear = "_callback_onViewDidDisappear";
    private final String CALLBACK_onViewDidAppear = "_callback_onViewDidAppear";
   private final String CALLBACK_onGetOfferWallResponse = "_callback_onGetOfferWallResponse";

   private final String CALLBACK_onVideoStart = "_callback_onVideoStart";
   private final String CALLBACK_onVideoError = "_callback_onVideoError";
   private final String CALLBACK_onVideoComplete = "_callback_onVideoComplete";
    private final String CALLBACK_onEarnedPoints = "_callback_onEarnedPoints";
    private final String CALLBACK_onGetTapPoints = "_callback_onGetPoints";
    private final String CALLBACK_onGetTapPointsError = "_callback_onGetPointsError";
    private final String CALLBACK_onSpendTapPoints = "_callback_onSpendPoints";
    private final String CALLBACK_onSpendTapPointsError = "_callback_onSpendPointsError";


	private Activity _unityActivity;


	/**
	 * setGdprConsent passes consent to the SDK as one of these strings, not as a boolean.
	 */
	private final String CONSENTING_TEXT = "1";
	private final String NON_CONSENTING_TEXT = "0";

    private void Log(String message) {
        if(enableDebugLogs) {
            TapjoyLog.i(TAG, message);
        }
    }

    /**
     * Both switches are read by Initialize, so they must be set before it runs. Later changes
     * don't reach the connect flags or the SDK's debug setting, though Log still checks
     * enableDebugLogs on every call.
     */
    public boolean enableDebugLogs = false;
    public boolean disableAndroidIDAsAnalyticsID = false;

    // hold onto any placement objects that need permanent references
   HashMap<String, TJPlacement> placements = new HashMap<String, TJPlacement>();

   /**
    * Only one offerwall placement is kept. RequestOfferWall replaces it, so ShowOfferWall and
    * IsOfferWallAvailable refer to the latest request.
    */
   private TJPlacement offerWall;



	// initialise the tapjoy SDK
	public void Initialize(String appId,String sdkKey)
	{
		// The activity captured here is reused by session start and stop, which both run on its UI
		// thread.
		_unityActivity = UnityPlayer.currentActivity;
		// needed to bridge Android activity events
		UnityPluginActivity.getCurrent().addPlugin(this);

		// SDK debug output follows enableDebugLogs as it is at this moment.
		TapjoyLog.setDebugEnabled(enableDebugLogs);

		// Tapjoy connect flags
		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        // The device identifier from the device-utility plugin is sent as the Tapjoy user id.
        connectFlags.put("TJC_OPTION_USER_ID", new DeviceUtilityBridgeAndroid().getDeviceIdentifier());

        if(disableAndroidIDAsAnalyticsID)
        {
            connectFlags.put("TJC_OPTION_DISABLE_ANDROID_ID_AS_ANALYTICS_ID", "2");
        }


		Log("connecting... appId: " + appId);

		// connect to tapjoy using settings passed in from the Unity layer
		Tapjoy.connect(_unityActivity.getApplicationContext(), sdkKey, connectFlags, new TJConnectListener() {
			// Both connect outcomes go to public methods that report to Unity through the same
			// connect callback.
			@Override
			public void onConnectSuccess() {
				onConnectingSuccess();
			}
			@Override
			public void onConnectFailure() {
				onConnectFail();
			}
		});

	}

	public void setGdprConsent(boolean consent) {
		Log("setGdprConsent" + consent);
		Tapjoy.setUserConsent(consent ? CONSENTING_TEXT : NON_CONSENTING_TEXT);
	}

	// called when the connect to Tapjoy was successful
	// sendCallback successful event back to Unity
	public void onConnectingSuccess()
	{
		Log("connection success!");

		// start a new session for usage data
		StartTapjoySession();

		// listen for video response
		Tapjoy.setVideoListener(new TJVideoListener() {
			@Override
			public void onVideoStart() {
				Log("video has started");
                UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onVideoStart,"");
			}
			@Override
			public void onVideoError(int statusCode) {
                // Status codes other than the three handled keep this placeholder text, which is
                // still sent to Unity.
                String errorMessage = "<Undefined error>";

				switch (statusCode)
				{
					case 1: // storage unavailable
                        errorMessage = "SD card or external storage is not mounted to the device.";
						break;
					case 2: // network error
                        errorMessage = "Network error occurred while trying to initialize videos.";
						break;
					case 3: // video player error
                        errorMessage = "Error while trying to play video.";
						break;
				}

                Log("Video play error: " + errorMessage);
                UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onVideoError, errorMessage);
			}
			@Override
			public void onVideoComplete() {
                Log("video has completed");
                UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onVideoComplete,"");

			}
		});

		// listen for points response
		Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
			@Override
			public void onEarnedCurrency(String currencyName, int pointTotal) {
				Log("Earned points: " + pointTotal);
                // Only the point total reaches Unity, as a decimal string; the currency name is
                // logged nowhere and not sent.
                UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onEarnedPoints,"" + pointTotal);
			}
		});

		// Sent last, after the session start has been posted and both listeners are set. The
		// session itself starts on the UI thread, so it may not have begun yet.
		UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onInitializeFinished,"success");
	 }



	// start a session once the connection to Tapjoy succeeded
	private void StartTapjoySession() {
		// Tapjoy.onActivityStart is posted to the UI thread rather than called on the caller's
		// thread.
		_unityActivity.runOnUiThread(new Runnable() {
			public void run() {
				Tapjoy.onActivityStart(_unityActivity);
			}
		});
	}


    // Points methods

    public void GetPoints() {
        Log("GetPoints");
        // The balance arrives asynchronously. Success sends the total as text and failure sends
        // the SDK's error string, each to its own callback.
        Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
            @Override
            public void onGetCurrencyBalanceResponseFailure(String error) {
                Log("GetUpdatePoints Failed: " + error);
                UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onGetTapPointsError, error);
            }

            @Override
            public void onGetCurrencyBalanceResponse(String currencyName, int pointTotal) {
                Log("GetUpdatePoints Succeeded:");
                Log("currencyName: " + currencyName);
                Log("pointTotal: " + pointTotal);

                UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onGetTapPoints, "" + pointTotal);
            }
        });
    }

    public void SpendPoints(final int amount)
    {
        Log("SpendPoints amount: " + amount);

        // amount goes to the SDK unchanged. On success Unity receives the resulting balance, not
        // the amount spent.
        Tapjoy.spendCurrency(amount, new TJSpendCurrencyListener() {
            @Override
            public void onSpendCurrencyResponse(String currencyName, int balance) {
                Log("SpendPoints GetUpdatePoints Succeeded:");
                Log("currencyName: " + currencyName);
                Log("pointTotal: " + balance);
                UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onSpendTapPoints, "" + balance);
            }

            @Override
            public void onSpendCurrencyResponseFailure(String error) {
                Log("GetUpdatePoints Failed: " + error);
                UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onSpendTapPointsError, error);
            }
        });
    }

    public void onConnectFail()
    {
        Log("Tapjoy connect call failed.");
        UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onInitializeFinished,"fail");
    }



	// Tapjoy Full Screen Ad Methods

	public void GetFullScreenAd(String placementName)
	{

		Log("GetFullScreenAd");

        // A placement object is created once per name and reused, and each call asks it for new
        // content. The outcome arrives in onRequestSuccess and onContentReady, or in
        // onRequestFailure.
        if (!placements.containsKey(placementName)) {
            placements.put(placementName, Tapjoy.getPlacement(placementName, this));
        }
        TJPlacement placement = placements.get(placementName);
        // The map holds whatever getPlacement returned, so a null entry is skipped without sending
        // any callback.
        if(placement != null)
        {
            placement.requestContent();
        }
	}

	public void ShowFullScreenAd(String placementName)
	{
		Log("ShowFullScreenAd");

        TJPlacement placement = placements.get(placementName);
        // Showing fails at once unless content is both available and ready. The failure reuses the
        // get-ad failure callback, carrying the placement name.
        if(!placements.containsKey(placementName) || placement == null  || !placement.isContentAvailable() || !placement.isContentReady())
        {
            UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onGetFullScreenAdFail, placementName);
        }
        else
        {
            placement.showContent();
        }
	}

    // Offerwall methods

    public void RequestOfferWall(String placementName) {
        Log("RequestOfferWall");

        // A new placement object is built on every request, and the field then points only at it;
        // its events still come to this bridge.
        offerWall = new TJPlacement(UnityPlayer.currentActivity.getApplicationContext(), placementName, this);

        offerWall.requestContent();
    }

    public void ShowOfferWall()
    {
        Log("ShowOfferWall");

        // Without a requested offerwall that has content available, this does nothing and sends no
        // callback.
        if (offerWall != null && offerWall.isContentAvailable()) {
            offerWall.showContent();
        }
    }

    public boolean IsOfferWallAvailable()
    {
        Log("IsOfferWallAvailable");

        if (offerWall != null) {
            return offerWall.isContentAvailable();
        }

        return false;
  }

    // ****************************************** TJ Listeners ******************************************



    // CALLBACKS (must Override)

    // content callbacks

    @Override
    public void onContentDismiss(TJPlacement placement) {
        Log("content Did Disappear");

        // Dismiss and show are reported for every placement, offerwall included, keyed by
        // placement name.
        UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onViewDidDisappear, placement.getName());

    }

    @Override
    public void onContentShow(TJPlacement placement) {
        Log("content Did Show");

        UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onViewDidAppear, placement.getName());

    }

    // content available callbacks
    @Override
    public void onContentReady(TJPlacement placement) {
      Log("content is ready");

       // This callback, not onRequestSuccess, is what tells Unity that a full-screen ad loaded.
       UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onGetFullScreenAdSuccess, placement.getName());

    }

    // content request callbacks

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        Log("onRequestSuccess, content is available: " + String.valueOf(placement.isContentAvailable()));
          // A request can succeed with no content; Unity hears that as a load failure. Success
          // with content waits for onContentReady.
          if(!placement.isContentAvailable())
          {
              UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onGetFullScreenAdFail, placement.getName());
          }
    }


    @Override
    public void onRequestFailure(TJPlacement placement, TJError tjError) {
        Log("send Event Fail" + tjError.message);

        // Unity gets only the placement name; the SDK error text goes to the log.
        UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onGetFullScreenAdFail, placement.getName());

    }



    @Override
    public void onDestroy() {
        Log("onDestroy");
        // The session is ended before the base class handles destruction.
        EndTapjoySession();
        super.onDestroy();
    }


    private void EndTapjoySession() {
        // Stop is posted to the UI thread, mirroring StartTapjoySession.
        _unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                Tapjoy.onActivityStop(_unityActivity);
            }
        });
    }

    /**
     * Purchase, reward and click events are accepted with no action and never reach Unity.
     */
    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {

    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {

    }

    @Override
    public void onClick(TJPlacement placement) {

    }

}
