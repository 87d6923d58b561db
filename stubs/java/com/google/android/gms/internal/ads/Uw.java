// Stand-in for the Google Mobile Ads interface that makes and loads an ads web view.
package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.ListenableFuture;

public interface Uw {
    ListenableFuture loadWebView() throws of;
}
