// Stand-in for the ads SDK's local wrapper of a remote native ad.
package com.google.android.gms.b;

public class l {

    private final k remote;

    public l(k remote) {
        this.remote = remote;
    }
}
