// Stand-in for the ironSource mediation SDK's Placement: the named spot in the game an ad was
// shown from.
package com.ironsource.mediationsdk.model;

public class Placement {
    /**
     * Holds no reward name or amount, unlike the real Placement.
     */
    private final String _name;

    public Placement(String name) {
        _name = name;
    }

    public String getPlacementName() {
        return _name;
    }
}
