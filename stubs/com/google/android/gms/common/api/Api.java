// Stand-in for Google Play services' Api: names an API that a GoogleApiClient is built with;
// O is the type of the options given with it to addApi.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String _name;

    public Api(String name) {
        _name = name;
    }

    @Override
    public String toString() {
        return _name;
    }
}
