// Stand-in for Google Play services' GoogleSignInAccount: the signed-in user.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Unlike the real class, this stub lacks getEmail and getIdToken.
 */
public class GoogleSignInAccount {
    private final String _id;
    private final String _displayName;
    private final Uri _photoUrl;
    private final String _serverAuthCode;

    GoogleSignInAccount(String id, String displayName, Uri photoUrl, String serverAuthCode) {
        _id = id;
        _displayName = displayName;
        _photoUrl = photoUrl;
        _serverAuthCode = serverAuthCode;
    }

    public String getId() {
        return _id;
    }

    public String getDisplayName() {
        return _displayName;
    }

    public Uri getPhotoUrl() {
        return _photoUrl;
    }

    public String getServerAuthCode() {
        return _serverAuthCode;
    }
}
