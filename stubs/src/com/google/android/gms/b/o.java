// Stand-in for the ads SDK's native ad callback interface.
package com.google.android.gms.b;

public interface o {

    abstract class a {
        public abstract void a(k ad);
    }
}
