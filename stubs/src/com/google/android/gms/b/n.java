// Stand-in for the ads SDK's native ad callback interface.
package com.google.android.gms.b;

public interface n {

    abstract class a {
        public abstract void a(i ad);
    }
}
