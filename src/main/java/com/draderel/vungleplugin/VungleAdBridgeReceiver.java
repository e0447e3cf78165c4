/*
 * Bridges a Unity game to the Vungle ads SDK for video ads. Unity-side code calls initialize with
 * an app id and a consent flag. The SDK is then started on the Unity activity's UI thread, and the
 * outcome goes back through a UnityAdCallbackInvoker as a "CallbackOnInitialized" message carrying
 * "true" or "false". Load, show and loaded queries are forwarded by placement id to an
 * AdObjectManager, which asks this class, as its IVideoAdObjectCreator, to build a VungleVideoAd
 * per placement. initialize must run before any video call, because it creates the manager and
 * invoker those calls use.
 */
package com.draderel.vungleplugin;

import android.content.Context;

import com.draderel.sdkcommon.AdBridge.AdBridgeReceiver;
import com.draderel.sdkcommon.AdObjectHandling.AdObjectManager;
import com.draderel.sdkcommon.AdObjectHandling.IVideoAdObjectCreator;
import com.draderel.sdkcommon.AdType;
import com.draderel.sdkcommon.IAd;
import com.draderel.sdkcommon.UnityAdCallbackInvoker;
import com.unity3d.player.UnityPlayer;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

public class VungleAdBridgeReceiver extends AdBridgeReceiver implements IVideoAdObjectCreator {
    /**
     * Message name Unity receives with the initialization result, sent as the string form of a
     * boolean.
     */
    private final String CALLBACK_ON_INITIALIZED = "CallbackOnInitialized";

    /**
     * Version string sent with each consent update, whether opted in or out.
     */
    private final String GDPR_VERSION = "1.0.0";
    
    //vungle related vars
    private String _appId;
    /**
     * Together with _appId, holds the last values accepted by initialize, which reinitialize
     * replays.
     */
    private boolean _consent;

    //holds the current context
    private Context _context = null;
    
    private AdObjectManager _videoAdObjectManager;
    private UnityAdCallbackInvoker _videoAdCallbackInvoker;

    public VungleAdBridgeReceiver() {
        super();
        log("VungleAdBridgeReceiver created");

        // Requires UnityPlayer.currentActivity to be non-null when the receiver is constructed;
        // the application context taken here is later passed to Vungle.init.
        _context = UnityPlayer.currentActivity.getApplicationContext();
    }

    /**
     * Does nothing while the SDK reports itself initialized. Before any initialize call it would
     * pass a null app id and false consent.
     */
    public void reinitialize() {
        initialize(_appId, _consent);
    }

    public void initialize(final String appId, boolean consent) {
        // A call made while the SDK is initialized is ignored, so the manager, invoker and stored
        // values keep their earlier values and no callback is sent.
        if(Vungle.isInitialized() == false)
        {
            // Both objects are rebuilt on each uninitialized call, replacing any from an earlier
            // call.
            _videoAdObjectManager = new AdObjectManager(_unityCallbackReceiverName, _adBridgeLogger, this);
            _videoAdCallbackInvoker = new UnityAdCallbackInvoker(_unityCallbackReceiverName, _adBridgeLogger, AdType.Video);

            _appId = appId;
            _consent = consent;

            // This catch only sees failures raised while posting the init. Vungle.init itself runs
            // later on the UI thread, so its exceptions are caught inside the Runnable instead.
            try {
                initVungleSdk(appId);

                setConsent(consent);
            }
            catch (Exception e)
            {
                log("initialize was unsuccessful. Unhandled exception caught: " + e.getMessage());
                _videoAdCallbackInvoker.sendMessage(CALLBACK_ON_INITIALIZED, Boolean.toString(false));
            }
        }
    }

    /**
     * Maps the flag to OPTED_IN or OPTED_OUT, always tagged with GDPR_VERSION.
     */
    private void setConsent(boolean consent)
    {
        if(consent)
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, GDPR_VERSION);
        else
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, GDPR_VERSION);
    }

    private void initVungleSdk(final String appId)
    {
        log("initialize with appId: " + appId + ", and the context is " + (_context != null ? "not" : "") + " null");

        // Vungle.init is posted to the UI thread, so this method returns before initialization
        // finishes, and the result arrives only through the callbacks below.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Vungle.init(appId, _context, new InitCallback() {
                        @Override
                        public void onSuccess() {
                            // initialization completed, can request ads, etc.
                            log("initialize was successful");
                            _videoAdCallbackInvoker.sendMessage(CALLBACK_ON_INITIALIZED, Boolean.toString(true));
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // there was an error with initialization
                            log("initialize was unsuccessful. Error: " + throwable.getMessage());
                            _videoAdCallbackInvoker.sendMessage(CALLBACK_ON_INITIALIZED, Boolean.toString(false));
                        }

                        @Override
                        public void onAutoCacheAdAvailable(String placementId) {
                            log("onAutoCacheAdAvailable: " + placementId);
                            // Placements the SDK caches on its own are reported to Unity as loaded
                            // without going through the ad object manager.
                            _videoAdCallbackInvoker.onAdLoadSuccess(placementId);
                        }
                    });

                }
                catch (Exception e)
                {
                    log("initialize was unsuccessful. Unhandled exception caught: " + e.getMessage());
                    _videoAdCallbackInvoker.sendMessage(CALLBACK_ON_INITIALIZED, Boolean.toString(false));
                }
            }
        });
    }

    @Override
    public void loadVideoAd(String placementId) {
        log("loadVideoAd: " + placementId);

        // Delegates to the manager, which stays null until initialize has run at least once.
        _videoAdObjectManager.loadAd(placementId);
    }

    @Override
    public void showVideoAd(String placementId) {
        log("showVideoAd: " + placementId);
        _videoAdObjectManager.showAd(placementId);
    }

    @Override
    public boolean isVideoAdLoaded(String placementId) {
        boolean isAdLoaded = _videoAdObjectManager.isAdLoaded(placementId);
        log("isVideoAdLoaded: " + isAdLoaded);
        return isAdLoaded;
    }

    @Override
    public IAd createVideoAdObject(String placementId, UnityAdCallbackInvoker videoUnityAdCallbackInvoker) {
        // Each ad object gets this receiver so it can call reinitialize on certain SDK errors,
        // plus the invoker the manager supplies for its Unity callbacks.
        return new VungleVideoAd(placementId, this, videoUnityAdCallbackInvoker);
    }

    @Override
    protected String getAdBridgeName() {
        return "Vungle";
    }
}
