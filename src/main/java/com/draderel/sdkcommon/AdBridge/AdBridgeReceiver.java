/*
 * Sets up a Unity callback object name and a logger for each network's receiver, both derived from
 * the network name the subclass supplies. Subclasses then handle load, show and is-loaded calls
 * for video placements.
 */
package com.draderel.sdkcommon.AdBridge;

/**
 * Base of the classes that receive Unity's calls for one ad network. The Unity object that gets
 * the callbacks and the log tag are both named after getAdBridgeName(), e.g. "VungleAdBridgeReceiver".
 */
public abstract class AdBridgeReceiver {
    protected String _unityCallbackReceiverName;
    protected AdBridgeLogger _adBridgeLogger;

    /**
     * getAdBridgeName runs here, before the subclass's own field initialisers, so it must not
     * depend on subclass instance fields. A name such as Vungle gives the logger tag
     * VungleAdBridge.
     */
    public AdBridgeReceiver() {
        _unityCallbackReceiverName = getAdBridgeName() + "AdBridgeReceiver";
        _adBridgeLogger = new AdBridgeLogger(getAdBridgeName() + "AdBridge");
    }

    public AdBridgeLogger getAdBridgeLogger() {
        return _adBridgeLogger;
    }

    protected void log(String message) {
        _adBridgeLogger.log(message);
    }

    protected abstract String getAdBridgeName();

    public abstract void loadVideoAd(String placementId);

    public abstract void showVideoAd(String placementId);

    public abstract boolean isVideoAdLoaded(String placementId);
}
