// Stand-in for the ads SDK's native ad view delegate creator interface.
package com.google.android.gms.b;

import android.os.IBinder;
import android.os.RemoteException;

public interface h {

    IBinder a(com.google.android.gms.a.b context, com.google.android.gms.a.b frame, com.google.android.gms.a.b frame1, int version) throws RemoteException;

    abstract class a {
        public static h a(IBinder ibinder) {
            return null;
        }
    }
}
