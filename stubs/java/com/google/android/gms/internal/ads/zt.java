// Stand-in for the Google Mobile Ads version info read by quality signals (a: version, c: GMS version).
package com.google.android.gms.internal.ads;

public final class zt {
    public Object a;
    public Object c;
}
