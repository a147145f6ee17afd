// Stand-in for the ads SDK's native ad view delegate interface.
package com.google.android.gms.b;

import android.os.IBinder;

public interface g {

    abstract class a {
        public static g a(IBinder ibinder) {
            return null;
        }
    }
}
