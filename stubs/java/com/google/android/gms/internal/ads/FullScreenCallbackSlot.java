// Stand-in for the Google Mobile Ads rewarded-ad callback holder: `a` is the FullScreenContentCallback.
package com.google.android.gms.internal.ads;

import ads.FullScreenCallback;

public final class FullScreenCallbackSlot {
    public FullScreenCallback a;
}
