// Stand-in for the ads SDK's logger.
package com.google.android.gms.ads.internal.a.a;

import android.util.Log;

public class d {

    public static void c(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
