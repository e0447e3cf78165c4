// Stand-in for the Facebook SDK's SessionLoginBehavior: how the login screen is reached.
package com.facebook;

public enum SessionLoginBehavior {
    /**
     * Only one value here; the SDK also has SSO_ONLY and SUPPRESS_SSO.
     */
    SSO_WITH_FALLBACK
}
