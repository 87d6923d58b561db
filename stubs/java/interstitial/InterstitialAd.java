// Stand-in for the Google Mobile Ads InterstitialAd: a load answers on the main thread with a loaded ad.
package interstitial;

import android.app.Activity;
import android.content.Context;

import ads.AdRequest;
import com.google.android.gms.internal.ads.za;
import tasks.TaskExecutors;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, LoadCallback callback) {
        TaskExecutors.mainThread.execute(() -> callback.onLoaded(new za()));
    }

    public abstract void show(Activity activity);
}
