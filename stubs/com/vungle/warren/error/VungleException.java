// Stand-in for the Vungle SDK's error: a failure reason with its numeric code (9: not initialised).
package com.vungle.warren.error;

public class VungleException extends Exception {
    private final int _code;

    public VungleException(int code, String reason) {
        super(reason + " (code " + code + ")");
        _code = code;
    }

    public int getExceptionCode() {
        return _code;
    }
}
