/*
 * Holds the placement id, fixed at construction, for ad subclasses that implement IAd's load, show
 * and is-loaded calls.
 */
package com.draderel.sdkcommon;

/**
 * Base of the ad objects: keeps the placement id the ad was made for.
 */
public abstract class Ad implements IAd {
    private final String _placementId;

    protected Ad(String placementId) {
        _placementId = placementId;
    }

    public String getPlacementId() {
        return _placementId;
    }
}
