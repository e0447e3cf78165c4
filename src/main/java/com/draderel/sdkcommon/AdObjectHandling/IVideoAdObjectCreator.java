/*
 * Lets AdObjectManager build network-specific video ads. It calls this once per placement, on the
 * first load, and keeps the result.
 */
package com.draderel.sdkcommon.AdObjectHandling;

import com.draderel.sdkcommon.IAd;
import com.draderel.sdkcommon.UnityAdCallbackInvoker;

/**
 * Makes the network's video ad object for a placement; the ad reports through the invoker given.
 */
public interface IVideoAdObjectCreator {
    IAd createVideoAdObject(String placementId, UnityAdCallbackInvoker videoUnityAdCallbackInvoker);
}
