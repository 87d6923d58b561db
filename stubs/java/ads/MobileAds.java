// Stand-in for the Google Mobile Ads SDK entry (MobileAds.initialize): initialisation completes at once and
// the listener hears it on the main thread.
package ads;

import android.content.Context;

import listeners.AdsCallback;
import listeners.InitializationListener;
import tasks.TaskExecutors;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        TaskExecutors.mainThread.execute(() -> listener.initAds(new AdsCallback()));
    }
}
