// Stand-in for the Google Mobile Ads web view: keeps the url it is asked to load; it fetches nothing.
package com.google.android.gms.internal.ads;

public final class jf {
    public mf w;
    public String url;

    /** The web view client; its field w is the page-load listener. */
    public jf N() {
        return this;
    }

    public void loadUrl(String url) {
        this.url = url;
    }
}
