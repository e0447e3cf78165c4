// Stand-in for Facebook Audience Network's Ad: an ad of any kind, known by its placement id.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
