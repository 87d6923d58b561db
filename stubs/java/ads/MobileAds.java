// Stand-in for the Google Mobile Ads SDK entry (MobileAds.initialize): initialisation completes at once and
// the listener hears it on the main thread. Loads succeed and rewarded shows grant the reward unless a test
// sets the switches below.
package ads;

import android.content.Context;

import listeners.AdsCallback;
import listeners.InitializationListener;
import tasks.TaskExecutors;

public final class MobileAds {
    /** Test switches: when set, every ad load answers with this error; a rewarded show grants no reward. */
    public static LoadError loadError;
    public static boolean withholdReward;

    private MobileAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        TaskExecutors.mainThread.execute(() -> listener.initAds(new AdsCallback()));
    }
}
