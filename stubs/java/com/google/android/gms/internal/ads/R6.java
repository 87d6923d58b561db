// Stand-in for the Google Mobile Ads future of a web view, done once the view has loaded.
package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.AbstractFuture;

public final class R6 extends AbstractFuture<Object> {
    public final jf webView;

    public R6(jf webView) {
        this.webView = webView;
    }
}
