// Stand-in for the Google Mobile Ads page-load listener: bound to the web-view future it would complete.
package com.google.android.gms.internal.ads;

public final class mf {
    public final R6 future;
    public final int kind;

    public mf(R6 future, int kind) {
        this.future = future;
        this.kind = kind;
    }
}
