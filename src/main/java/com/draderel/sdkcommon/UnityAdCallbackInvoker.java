/*
 * Turns ad events into UnitySendMessage calls on one named receiver object. Each on... method
 * builds a method name from its event and the fixed ad type, logs the call and forwards the
 * placement id. One invoker serves all placements of a type, so the placement id in the payload is
 * what tells them apart.
 */
package com.draderel.sdkcommon;

import com.draderel.sdkcommon.AdBridge.AdBridgeLogger;
import com.unity3d.player.UnityPlayer;

/**
 * Sends ad events to the Unity callback receiver. Each event goes to a method named
 * "CallbackOn" + ad type + "Ad" + event (e.g. CallbackOnVideoAdLoadSuccess), with the placement id
 * as the payload.
 */
public class UnityAdCallbackInvoker {
    private final String _unityCallbackReceiverName;
    private final AdBridgeLogger _adBridgeLogger;
    private final AdType _adType;

    public UnityAdCallbackInvoker(String unityCallbackReceiverName, AdBridgeLogger adBridgeLogger, AdType adType) {
        _unityCallbackReceiverName = unityCallbackReceiverName;
        _adBridgeLogger = adBridgeLogger;
        _adType = adType;
    }

    /**
     * Logs the target, method and payload before the send, so the log line is written even if the
     * send fails.
     */
    public void sendMessage(String methodName, String payload) {
        _adBridgeLogger.log("sendMessage: " + _unityCallbackReceiverName + "." + methodName + "(" + payload + ")");
        UnityPlayer.UnitySendMessage(_unityCallbackReceiverName, methodName, payload);
    }

    /**
     * For example, a Video invoker with event Close calls CallbackOnVideoAdClose with the
     * placement id.
     */
    private void sendAdEvent(String event, String placementId) {
        sendMessage("CallbackOn" + _adType.name() + "Ad" + event, placementId);
    }

    public void onAdLoadSuccess(String placementId) {
        sendAdEvent("LoadSuccess", placementId);
    }

    public void onAdLoadFailed(String placementId) {
        sendAdEvent("LoadFailed", placementId);
    }

    public void onAdShow(String placementId) {
        sendAdEvent("Show", placementId);
    }

    public void onAdShowFailed(String placementId) {
        sendAdEvent("ShowFailed", placementId);
    }

    public void onAdWatched(String placementId) {
        sendAdEvent("Watched", placementId);
    }

    public void onAdClick(String placementId) {
        sendAdEvent("Click", placementId);
    }

    public void onAdClose(String placementId) {
        sendAdEvent("Close", placementId);
    }
}
