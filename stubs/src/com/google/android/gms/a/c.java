// Stand-in for the ads SDK's remote-creator base class: no remote service exists, so a(Context) always fails.
package com.google.android.gms.a;

import android.content.Context;
import android.os.IBinder;

public abstract class c {

    public static class a extends Exception {
        public a(String message) {
            super(message);
        }
    }

    private final String name;

    protected c(String name) {
        this.name = name;
    }

    protected final Object a(Context context) throws a {
        throw new a("No remote creator for " + name);
    }

    protected abstract Object b(IBinder ibinder);
}
