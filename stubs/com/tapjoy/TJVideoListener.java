// Stand-in for the Tapjoy SDK's TJVideoListener: a video's start, error (by status code) and end.
package com.tapjoy;

public interface TJVideoListener {
    void onVideoStart();

    void onVideoError(int statusCode);

    void onVideoComplete();
}
