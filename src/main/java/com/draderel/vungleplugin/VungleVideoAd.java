/*
 * Wraps one Vungle placement as an ad object and turns the SDK's load and play callbacks into
 * Unity callbacks. load and show call the static Vungle API with this object as the listener.
 * onAdLoad, onAdStart and onAdEnd forward load, show, watched, click and close events. onError
 * either asks the bridge receiver to reinitialize the SDK or reports a failure. _isAdShowing is
 * set by show and cleared when playback ends or fails, and it decides whether a failure counts as
 * a show or a load failure.
 */
package com.draderel.vungleplugin;

import com.draderel.sdkcommon.Ad;
import com.draderel.sdkcommon.AdBridge.AdBridgeLogger;
import com.draderel.sdkcommon.UnityAdCallbackInvoker;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleVideoAd extends Ad implements LoadAdCallback, PlayAdCallback {

    //Object that holds the bridge between this object and the unity game
    private UnityAdCallbackInvoker _unityAdCallbackInvoker;

    private AdBridgeLogger _adBridgeLogger;

    //Reference to the main bridge class, used to reinitialize the SDK
    private VungleAdBridgeReceiver _vungleAdBridgeReceiver;

    //True while an ad is being played
    private boolean _isAdShowing = false;

    protected VungleVideoAd(String placementId, VungleAdBridgeReceiver vungleAdBridgeReceiver
            , UnityAdCallbackInvoker unityAdCallbackInvoker)
    {
        super(placementId);

        _vungleAdBridgeReceiver = vungleAdBridgeReceiver;
        _unityAdCallbackInvoker = unityAdCallbackInvoker;
        _adBridgeLogger = vungleAdBridgeReceiver.getAdBridgeLogger();
    }

    @Override
    public boolean isAdLoaded() {
        // Asks the SDK directly, so the answer reflects its cache rather than any state kept here.
        return Vungle.canPlayAd(getPlacementId());
    }

    @Override
    public void load() {
        Vungle.loadAd(getPlacementId(), this);
    }

    @Override
    public void show() {
        // Set before playAd so that an error raised during playback is reported as a show failure
        // rather than a load failure.
        _isAdShowing = true;

        Vungle.playAd(getPlacementId(), null, this);
    }

    private void log(String message) {
        _adBridgeLogger.log(message);
    }

    @Override
    public void onAdLoad(String s) {
        // The SDK's placement argument is ignored; Unity is told this object's own placement id,
        // as in onAdStart.
        _unityAdCallbackInvoker.onAdLoadSuccess(getPlacementId());
    }

    @Override
    public void onAdStart(String s) {
        _unityAdCallbackInvoker.onAdShow(getPlacementId());
    }

    @Override
    public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        log("onAdEnd: " + placementId + " VungleVideoAd.getPlacementId():" + getPlacementId() 
            + "completed: " + wasSuccessfulView + " clicked: " + wasCallToActionClicked);

        // Watched and clicked are each reported independently, and both may fire for one view;
        // close is always sent last.
        if(wasSuccessfulView)
            _unityAdCallbackInvoker.onAdWatched(getPlacementId());
        
        if(wasCallToActionClicked)
            _unityAdCallbackInvoker.onAdClick(getPlacementId());

        _unityAdCallbackInvoker.onAdClose(getPlacementId());

        _isAdShowing = false;
    }

    @Override
    public void onError(String placementId, Throwable throwable) {
        log("onError: " + placementId + " | getPlacementId():" + getPlacementId() + " | Error: " + throwable.getMessage());

        // A reinitialize attempt replaces the failure callback, so Unity gets no load or show
        // failure for that error.
        if(!reinitializeSdkIfNeeded(throwable))
            CallFailedCallbacks();

        _isAdShowing = false;
    }

    private boolean reinitializeSdkIfNeeded(Throwable throwable) {
        boolean isRetrying = false;

        try {
            // Any throwable that is not a VungleException fails this cast. The catch below logs it
            // and the method returns false, so the failure callbacks run.
            VungleException ve = (VungleException) throwable;

            //Error code 9 triggers a reinitialization of the SDK
            if(ve.getExceptionCode() == 9)
            {
                _vungleAdBridgeReceiver.reinitialize();

                // Example: a VungleException with code 9 calls reinitialize and returns true; any
                // other code leaves isRetrying false.
                isRetrying = true;
            }
        }
        catch (ClassCastException cce)
        {
            log(cce.getMessage());
        }

        return isRetrying;
    }

    private void CallFailedCallbacks() {
        // Example: show() followed by an error gives onAdShowFailed, while an error after load()
        // with no show pending gives onAdLoadFailed.
        if(_isAdShowing)
            _unityAdCallbackInvoker.onAdShowFailed(getPlacementId());
        else
            _unityAdCallbackInvoker.onAdLoadFailed(getPlacementId());
    }
}
