// Stand-in for the Google Mobile Ads RewardedAd: a load answers on the main thread with a loaded ad; showing it
// grants the reward, then ends as a closed ad through its full-screen content callback.
package rewarded;

import android.app.Activity;
import android.content.Context;

import ads.AdRequest;
import ads.FullScreenCallback;
import ads.LoadError;
import ads.MobileAds;
import com.google.android.gms.internal.ads.sa;
import components.RewardListener;
import interstitial.LoadCallback;
import tasks.TaskExecutors;

public final class RewardedAd {
    private FullScreenCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest request, LoadCallback callback) {
        LoadError error = MobileAds.loadError;
        TaskExecutors.mainThread.execute(() -> {
            if (error != null) {
                callback.onLoadFailed(error);
            } else {
                callback.onLoaded(new RewardedAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity, RewardListener listener) {
        TaskExecutors.mainThread.execute(() -> {
            if (!MobileAds.withholdReward) {
                listener.onRewardEarned(new sa());
            }
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onDismissed();
            }
        });
    }
}
