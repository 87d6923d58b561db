// Stand-in for the Google Mobile Ads holder of the empty advertising-id info, used when none is present.
package com.google.android.gms.internal.ads;

public final class Et {
    public static final O4 a = new O4(null, null, null, null);
}
