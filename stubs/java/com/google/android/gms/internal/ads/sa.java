// Stand-in for the Google Mobile Ads RewardItem handed to the reward listener.
package com.google.android.gms.internal.ads;

public final class sa {
    /** ConsentController.loadWebView: the ads web-view factory (a stand-in view that fetches nothing). */
    public static jf g(sizing.ViewSpec spec, android.content.Context context, scheduling.TaskScheduler scheduler, q5 a, Object b, V6 settings, Object c, Fl d, rn e, Object f, Object g, lr h, String name, versioning.VersionInfo version, boolean i, boolean j) {
        return new jf();
    }
}
