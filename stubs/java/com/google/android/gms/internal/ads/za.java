// Stand-in for the Google Mobile Ads interstitial implementation: showing it ends at once, as a closed ad,
// through the content callback set on its ad service.
package com.google.android.gms.internal.ads;

import android.app.Activity;

import interstitial.InterstitialAd;
import remote.ContentCallbackWrapper;
import remote.RemoteAdService;
import tasks.TaskExecutors;

public final class za extends InterstitialAd {
    public final RemoteAdService c = new RemoteAdService();

    @Override
    public void show(Activity activity) {
        // Unlike a real ad, no showed callback comes before the dismissal.
        TaskExecutors.mainThread.execute(() -> {
            ContentCallbackWrapper callback = c.contentCallback;
            if (callback != null) {
                callback.onDismissed();
            }
        });
    }
}
