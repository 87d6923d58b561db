// Stand-in for the Google Mobile Ads visibility tracker read by quality signals.
package com.google.android.gms.internal.ads;

public final class J5 {
    public long a;
    public long b;
    public long c = -1L;
    public boolean d;
}
