package app.game;

import android.content.Context;

import ads.Analytics;
import adsupport.LoadRequest;
import com.google.android.gms.internal.ads.md;
import interstitial.InterstitialLoader;
import listeners.AdsCallback;
import app.checks.Checks;
import support.MultiCallback;

/**
 * Starts the interstitial load and the rewarded load, each only when that ad is neither loaded nor
 * already loading.
 */
public final class AdLoader {
    public final Context context;

    public AdLoader(Context context) {
        this.context = context;
    }

    public final void initAds(AdsCallback onLoadedOrFailed) {
        Context context = this.context;
        Checks.checkNotNull(context);
        if (!Analytics.interstitialLoading && Analytics.interstitialAd == null) {
            // The flag is set before the call, so a second initAds made while loading starts no
            // duplicate load.
            Analytics.interstitialLoading = true;
            InterstitialLoader.load(context, "INTERSTITIAL_AD_UNIT_ID", new LoadRequest(new MultiCallback(16)), new InterstitialLoadListener());
        }
        if (!Analytics.rewardedLoading && Analytics.rewardedAd == null) {
            Analytics.rewardedLoading = true;
            md.a(context, "REWARDED_AD_UNIT_ID", new LoadRequest(new MultiCallback(16)), new RewardedLoadListener());
        }
    }
}
