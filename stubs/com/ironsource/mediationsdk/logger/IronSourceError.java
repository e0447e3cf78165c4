// Stand-in for the ironSource mediation SDK's IronSourceError: why a load or show failed.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    /**
     * Holds no error code, unlike the real class, which has one.
     */
    private final String _message;

    public IronSourceError(String message) {
        _message = message;
    }

    @Override
    public String toString() {
        return _message;
    }
}
