/*
 * Static state that every ad path shares. For each ad type it keeps a cached ad and a loading
 * flag, so a second load is not started while one is running. It also holds the timing fields that
 * the interstitial check reads. Being static, it outlives any one activity, which is why the tests
 * reset it before each run.
 */
package app.ads;

import android.content.Context;

import rewarded.RewardedAd;
import com.malikoglu.counterops.MainActivity;

import ads.MobileAds;
import app.game.AdLoader;
import consent.form.FormState;
import interstitial.InterstitialAd;

/**
 * The game's ad state: the cached ads, their loading flags, the show bookkeeping and the consent
 * information the menu reads.
 */
public final class AdState {
    /**
     * Counts requests toward the next interstitial. In the tests the ad becomes due at the fourth
     * request.
     */
    public static int requestCount;
    public static InterstitialAd interstitial;
    public static boolean interstitialLoading;
    public static RewardedAd rewardedAd;
    public static boolean rewardedLoading;
    public static boolean adsDisabled;
    /**
     * Wall-clock time of the last ad shown. An interstitial is held back until 90 seconds have
     * passed since then.
     */
    public static long lastShownMillis;
    public static boolean sdkReady;
    public static FormState consentInfo;

    private AdState() {
    }

    // Runs when consent allows ad requests: reloads may start from now on, and the SDK's completion
    // preloads both ads through AdLoader.
    public static void initialize(MainActivity activity) {
        sdkReady = true;
        Context context = activity.getApplicationContext();
        // Passes the application context, not the activity, to both the SDK and AdLoader.
        MobileAds.initialize(context, new AdLoader(context));
    }
}
