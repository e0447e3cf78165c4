// Stand-in for Google Play services' GoogleSignInOptions: what a sign-in asks for (the profile,
// a server auth code for a server client id).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * Asks for no profile here; the API's DEFAULT_SIGN_IN requests the ID and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

    final String serverClientId;
    final boolean profile;

    private GoogleSignInOptions(String serverClientId, boolean profile) {
        this.serverClientId = serverClientId;
        this.profile = profile;
    }

    public static final class Builder {
        private String _serverClientId;
        private boolean _profile;

        public Builder(GoogleSignInOptions options) {
            _serverClientId = options.serverClientId;
            _profile = options.profile;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            _serverClientId = serverClientId;
            return this;
        }

        public Builder requestProfile() {
            _profile = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(_serverClientId, _profile);
        }
    }
}
