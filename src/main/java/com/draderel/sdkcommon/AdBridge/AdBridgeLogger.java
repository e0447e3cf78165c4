/*
 * Sends each message to the Android log at debug level, under a tag fixed when the logger is made.
 */
package com.draderel.sdkcommon.AdBridge;

import android.util.Log;

/**
 * Writes an ad bridge's debug lines to the Android log under the bridge's own tag.
 */
public class AdBridgeLogger {
    private final String _tag;

    public AdBridgeLogger(String tag) {
        _tag = tag;
    }

    public void log(String message) {
        Log.d(_tag, message);
    }
}
