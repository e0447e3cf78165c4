// Stand-in for Google Play services' GoogleSignInResult: a sign-in's status and, on success, the
// account.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    private final Status _status;
    private final GoogleSignInAccount _account;

    GoogleSignInResult(Status status, GoogleSignInAccount account) {
        _status = status;
        _account = account;
    }

    public Status getStatus() {
        return _status;
    }

    public boolean isSuccess() {
        return _account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return _account;
    }
}
