// Stand-in for the Google Mobile Ads InterstitialAd: a load answers on the main thread with a loaded ad.
package interstitial;

import android.app.Activity;
import android.content.Context;

import ads.AdRequest;
import ads.LoadError;
import ads.MobileAds;
import com.google.android.gms.internal.ads.za;
import tasks.TaskExecutors;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, LoadCallback callback) {
        // No ad is requested; the outcome is fixed by MobileAds.loadError at this call.
        LoadError error = MobileAds.loadError;
        TaskExecutors.mainThread.execute(() -> {
            if (error != null) {
                callback.onLoadFailed(error);
            } else {
                callback.onLoaded(new za());
            }
        });
    }

    public abstract void show(Activity activity);
}
