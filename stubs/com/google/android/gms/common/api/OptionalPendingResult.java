// Stand-in for Google Play services' OptionalPendingResult: a call's result, either ready at once
// (isDone, get) or told later to a callback on the main looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class OptionalPendingResult<R> {
    private final R _result;
    private final boolean _done;

    public OptionalPendingResult(R result, boolean done) {
        _result = result;
        _done = done;
    }

    public boolean isDone() {
        return _done;
    }

    public R get() {
        return _result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(_result);
            }
        });
    }
}
