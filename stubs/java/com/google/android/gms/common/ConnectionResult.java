/* Stand-in for Play services' ConnectionResult (Play services is not served here): the status codes the app compares with. */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
