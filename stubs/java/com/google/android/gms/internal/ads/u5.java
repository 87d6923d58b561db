// Stand-in for the Google Mobile Ads network monitor: the current NetworkCapabilities (b), or null.
package com.google.android.gms.internal.ads;

public final class u5 {
    public Object b;
}
