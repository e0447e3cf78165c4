// Stand-in for Google Play services' GoogleSignInApi. The sign-in screen is an activity started
// for result: its answer's extras id, displayName and photoUrl make the account, with a server auth
// code for the requested server client id; no answer (or no id) is a cancelled sign-in. Silent
// sign-in gives the last signed-in account until signOut.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    private static final int SUCCESS = 0;
    private static final int SIGN_IN_REQUIRED = 4;
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInOptions _requested;
    private GoogleSignInAccount _account;
    private int _codes = 0;

    public Intent getSignInIntent(GoogleApiClient client) {
        _requested = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        return new Intent(GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE + ".SIGN_IN")
                .setPackage(GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null || id.isEmpty() || _requested == null) {
            return new GoogleSignInResult(new Status(SIGN_IN_CANCELLED, "SIGN_IN_CANCELLED"), null);
        }
        String photoUrl = data.getStringExtra("photoUrl");
        // The code is made up locally, never issued by Google.
        String code = _requested.serverClientId == null ? null
                : "code-" + (++_codes) + "-" + Integer.toHexString((_requested.serverClientId + "/" + id).hashCode());
        _account = new GoogleSignInAccount(id, _requested.profile ? data.getStringExtra("displayName") : null,
                _requested.profile && photoUrl != null ? Uri.parse(photoUrl) : null, code);
        return new GoogleSignInResult(new Status(SUCCESS, "SUCCESS"), _account);
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        if (_account == null) {
            // The API would then try signing in with the server; this stub fails with
            // SIGN_IN_REQUIRED at once.
            return new OptionalPendingResult<GoogleSignInResult>(
                    new GoogleSignInResult(new Status(SIGN_IN_REQUIRED, "SIGN_IN_REQUIRED"), null), false);
        }
        return new OptionalPendingResult<GoogleSignInResult>(new GoogleSignInResult(new Status(SUCCESS, "SUCCESS"), _account), true);
    }

    /**
     * Returns an OptionalPendingResult here; the API's signOut returns a PendingResult<Status>.
     */
    public OptionalPendingResult<Status> signOut(GoogleApiClient client) {
        _account = null;
        return new OptionalPendingResult<Status>(new Status(SUCCESS, "SUCCESS"), false);
    }
}
