/*
 * Wraps each received i in a new j and passes it to the value given at construction.
 */
package com.google.android.gms.b;

public class s extends n.a
{

    private final com.google.android.gms.ads.b.e.a a;

    public s(com.google.android.gms.ads.b.e.a value)
    {
        a = value;
    }

    @Override
    public void a(i i)
    {
        a.a(b(i));
    }

    j b(i i)
    {
        return new j(i);
    }
}
