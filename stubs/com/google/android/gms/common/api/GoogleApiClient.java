// Stand-in for Google Play services' GoogleApiClient: connect reports onConnected on the main
// looper when Play services are present (GooglePlayServicesUtil), else onConnectionFailed with a
// ConnectionResult that has no resolution. disconnect ends the connection.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context _context;
    private final ConnectionCallbacks _callbacks;
    private final OnConnectionFailedListener _failedListener;
    private final Map<Api<?>, Object> _apis;
    private boolean _connected = false;

    private GoogleApiClient(Builder builder) {
        _context = builder._context;
        _callbacks = builder._callbacks;
        _failedListener = builder._failedListener;
        _apis = builder._apis;
    }

    /** The options this client was built with for that API; null if it wasn't added. */
    @SuppressWarnings("unchecked")
    public <O> O getApiOptions(Api<O> api) {
        return (O) _apis.get(api);
    }

    public void connect() {
        // connect only checks that Play services are installed and never binds to them or to the
        // added APIs, unlike the real client; it also reports onConnected again on every call,
        // while the real connect does nothing when already connected or connecting.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(_context);
                _connected = code == ConnectionResult.SUCCESS;
                if (_connected) {
                    if (_callbacks != null) _callbacks.onConnected(null);
                } else if (_failedListener != null) {
                    _failedListener.onConnectionFailed(new ConnectionResult(code, null));
                }
            }
        });
    }

    public void disconnect() {
        _connected = false;
    }

    public boolean isConnected() {
        return _connected;
    }

    public static class Builder {
        private final Context _context;
        private ConnectionCallbacks _callbacks;
        private OnConnectionFailedListener _failedListener;
        private final Map<Api<?>, Object> _apis = new HashMap<Api<?>, Object>();

        public Builder(Context context) {
            _context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            _callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            _failedListener = listener;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            _apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
