// Stand-in for the Google Mobile Ads timings read by quality signals.
package com.google.android.gms.internal.ads;

public final class P_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
}
