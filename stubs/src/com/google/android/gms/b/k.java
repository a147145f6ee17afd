// Stand-in for an ads SDK remote native ad type.
package com.google.android.gms.b;

public interface k {
}
