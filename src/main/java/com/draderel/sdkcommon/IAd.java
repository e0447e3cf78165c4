/*
 * The three calls AdObjectManager makes on a cached ad object.
 */
package com.draderel.sdkcommon;

/**
 * One ad placement as the AdObjectManager drives it.
 */
public interface IAd {
    boolean isAdLoaded();

    void load();

    void show();
}
