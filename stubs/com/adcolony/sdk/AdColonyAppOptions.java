// Stand-in for the AdColony SDK's AdColonyAppOptions: the app's settings for the SDK.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private int _requestedAdOrientation;

    /**
     * Only stored and never read here; the SDK applies the orientation to the ads it shows.
     */
    public AdColonyAppOptions setRequestedAdOrientation(int orientation) {
        _requestedAdOrientation = orientation;
        return this;
    }
}
