// Stand-in for the ads SDK's object wrapper handed to remote calls.
package com.google.android.gms.a;

public class b {

    private final Object value;

    private b(Object value) {
        this.value = value;
    }

    public static b a(Object value) {
        return new b(value);
    }
}
