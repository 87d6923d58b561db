// Stand-in for the Google Mobile Ads RewardedAd: a load answers on the main thread with a loaded ad; showing it
// grants the reward, then ends as a closed ad through the content callback in `c.a`.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;

import ads.AdRequest;
import ads.LoadError;
import ads.MobileAds;
import components.RewardListener;
import interstitial.LoadCallback;
import tasks.TaskExecutors;

public final class md {
    public final FullScreenCallbackSlot c = new FullScreenCallbackSlot();

    /** RewardedAd.load */
    public static void a(Context context, String adUnitId, AdRequest request, LoadCallback callback) {
        LoadError error = MobileAds.loadError;
        TaskExecutors.mainThread.execute(() -> {
            if (error != null) {
                callback.onLoadFailed(error);
            } else {
                callback.onLoaded(new md());
            }
        });
    }

    /** RewardedAd.show */
    public void b(Activity activity, RewardListener listener) {
        TaskExecutors.mainThread.execute(() -> {
            if (!MobileAds.withholdReward) {
                listener.onRewardEarned(new sa());
            }
            if (c.a != null) {
                c.a.onDismissed();
            }
        });
    }
}
