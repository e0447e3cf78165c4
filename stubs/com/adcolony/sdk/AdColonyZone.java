// Stand-in for the AdColony SDK's AdColonyZone: a zone id and whether the app configured it.
package com.adcolony.sdk;

public class AdColonyZone {
    private final String _zoneId;
    private final boolean _valid;

    AdColonyZone(String zoneId, boolean valid) {
        _zoneId = zoneId;
        _valid = valid;
    }

    public String getZoneID() {
        return _zoneId;
    }

    public boolean isValid() {
        return _valid;
    }
}
