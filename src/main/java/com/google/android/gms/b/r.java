package com.google.android.gms.b;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.FrameLayout;

public class r extends com.google.android.gms.a.c
{
    public r()
    {
        super("com.google.android.gms.ads.NativeAdViewDelegateCreatorImpl");
    }

    public g a(Context context, FrameLayout framelayout, FrameLayout framelayout1)
    {
        g delegate;
        try
        {
            delegate = g.a.a(((h)a(context)).a(com.google.android.gms.a.b.a(context), com.google.android.gms.a.b.a(framelayout), com.google.android.gms.a.b.a(framelayout1), 9683000));
        }
        catch(RemoteException remoteexception)
        {
            com.google.android.gms.ads.internal.a.a.d.c("Could not create remote NativeAdViewDelegate.", remoteexception);
            return null;
        }
        catch(com.google.android.gms.a.c.a exception)
        {
            com.google.android.gms.ads.internal.a.a.d.c("Could not create remote NativeAdViewDelegate.", exception);
            return null;
        }
        return delegate;
    }

    protected h a(IBinder ibinder)
    {
        return h.a.a(ibinder);
    }

    @Override
    protected Object b(IBinder ibinder)
    {
        return a(ibinder);
    }
}
