// Stand-in for the Google Mobile Ads uptime holder read by quality signals.
package com.google.android.gms.internal.ads;

public final class z5 {
    public Object a;
}
