// Stand-in for the ads SDK's native ad listener holder.
package com.google.android.gms.ads.b;

public class f {

    public interface a {
        void a(com.google.android.gms.b.l ad);
    }
}
