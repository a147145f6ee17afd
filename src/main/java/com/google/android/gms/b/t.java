/*
 * Wraps each received k in a new l and passes it to the value given at construction.
 */
package com.google.android.gms.b;

public class t extends o.a
{

    private final com.google.android.gms.ads.b.f.a a;

    public t(com.google.android.gms.ads.b.f.a value)
    {
        a = value;
    }

    @Override
    public void a(k k)
    {
        a.a(b(k));
    }

    l b(k k)
    {
        return new l(k);
    }
}
