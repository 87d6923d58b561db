// Stand-in for the Google Mobile Ads web-view settings handed to its web-view factory.
package com.google.android.gms.internal.ads;

public final class V6 {
    public V6() {
    }
}
