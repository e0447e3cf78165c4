// Stand-in for the InMobi SDK's InMobiAdRequestStatus: why an ad request failed.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final String _message;

    InMobiAdRequestStatus(String message) {
        _message = message;
    }

    public String getMessage() {
        return _message;
    }
}
