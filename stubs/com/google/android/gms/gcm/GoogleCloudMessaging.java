// Stand-in for Google Cloud Messaging's GoogleCloudMessaging: registers the app for push messages
// from a sender. The registration is kept on the device, as Play services keep it.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

public class GoogleCloudMessaging {
    private final Context _context;

    private GoogleCloudMessaging(Context context) {
        _context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** Blocks; the registration id is made from the sender id and the app's package. */
    public String register(String senderId) throws IOException {
        if (senderId == null || senderId.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        // The id is made on the device with no call to GCM's servers, unlike the real register,
        // which gets it from them.
        String regId = senderId + ":" + _context.getPackageName();
        registrations().edit().putString("regId", regId).commit();
        return regId;
    }

    public void unregister() throws IOException {
        if (!registrations().contains("regId")) {
            throw new IOException("not registered");
        }
        registrations().edit().remove("regId").commit();
    }

    private SharedPreferences registrations() {
        return _context.getSharedPreferences("gcm-stand-in", Context.MODE_PRIVATE);
    }
}
