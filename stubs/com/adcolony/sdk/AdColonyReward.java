// Stand-in for the AdColony SDK's AdColonyReward: whether a shown ad earned its reward.
package com.adcolony.sdk;

/**
 * Only success here; the SDK's reward also gives a name and amount.
 */
public class AdColonyReward {
    private final boolean _success;

    AdColonyReward(boolean success) {
        _success = success;
    }

    public boolean success() {
        return _success;
    }
}
