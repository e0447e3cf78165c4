/*
 * Routes one network's video calls by placement id. The first loadAd of a placement asks the
 * creator for an ad object wired to a shared video callback invoker and caches it. Every later
 * load, show or is-loaded call goes to that cached object. The creator is the only
 * network-specific part, and all ads report to Unity through the same receiver name.
 */
package com.draderel.sdkcommon.AdObjectHandling;

import com.draderel.sdkcommon.AdBridge.AdBridgeLogger;
import com.draderel.sdkcommon.AdType;
import com.draderel.sdkcommon.IAd;
import com.draderel.sdkcommon.UnityAdCallbackInvoker;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one video ad object per placement, made through the creator on the first load, and
 * passes load, show and is-loaded calls on to it.
 */
public class AdObjectManager {
    private final AdBridgeLogger _adBridgeLogger;
    private final IVideoAdObjectCreator _videoAdObjectCreator;
    private final UnityAdCallbackInvoker _videoAdCallbackInvoker;
    private final Map<String, IAd> _ads = new HashMap<String, IAd>();

    public AdObjectManager(String unityCallbackReceiverName, AdBridgeLogger adBridgeLogger, IVideoAdObjectCreator videoAdObjectCreator) {
        _adBridgeLogger = adBridgeLogger;
        _videoAdObjectCreator = videoAdObjectCreator;
        _videoAdCallbackInvoker = new UnityAdCallbackInvoker(unityCallbackReceiverName, adBridgeLogger, AdType.Video);
    }

    /**
     * Later loads reuse the cached object, so loading a placement twice calls load on the same ad.
     */
    public void loadAd(String placementId) {
        IAd ad = _ads.get(placementId);
        if (ad == null) {
            ad = _videoAdObjectCreator.createVideoAdObject(placementId, _videoAdCallbackInvoker);
            _ads.put(placementId, ad);
        }
        ad.load();
    }

    /**
     * A show before any load reports ShowFailed to Unity for that placement instead of throwing.
     */
    public void showAd(String placementId) {
        IAd ad = _ads.get(placementId);
        if (ad == null) {
            _adBridgeLogger.log("showAd: " + placementId + " was never loaded");
            _videoAdCallbackInvoker.onAdShowFailed(placementId);
            return;
        }
        ad.show();
    }

    /**
     * False for a placement never loaded, and no ad is created.
     */
    public boolean isAdLoaded(String placementId) {
        IAd ad = _ads.get(placementId);
        return ad != null && ad.isAdLoaded();
    }
}
