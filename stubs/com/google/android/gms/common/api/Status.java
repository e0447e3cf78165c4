// Stand-in for Google Play services' Status: the code and message of a call's outcome.
package com.google.android.gms.common.api;

public class Status {
    private final int _statusCode;
    private final String _message;

    public Status(int statusCode, String message) {
        _statusCode = statusCode;
        _message = message;
    }

    public int getStatusCode() {
        return _statusCode;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + _message + "(" + _statusCode + ")}";
    }
}
