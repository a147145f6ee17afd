// Stand-in for the ads SDK's local wrapper of a remote native ad.
package com.google.android.gms.b;

public class j {

    private final i remote;

    public j(i remote) {
        this.remote = remote;
    }
}
