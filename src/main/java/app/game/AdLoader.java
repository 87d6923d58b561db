/*
 * Starts the interstitial and rewarded ad loads from a stored Context, using the same AdState
 * flags as AdInitTask, so each ad type has at most one request in flight and none is made while an
 * ad is cached.
 */
package app.game;

import android.content.Context;

import ads.AdRequest;
import app.ads.AdState;
import rewarded.RewardedAd;
import interstitial.InterstitialAd;
import listeners.AdsCallback;
import listeners.InitializationListener;
import app.checks.Checks;
import requests.RequestBuilder;

public final class AdLoader implements InitializationListener {
    public final Context context;

    public AdLoader(Context context) {
        this.context = context;
    }

    public final void initAds(AdsCallback onLoadedOrFailed) {
        Context context = this.context;
        Checks.checkNotNull(context);
        if (!AdState.interstitialLoading && AdState.interstitial == null) {
            AdState.interstitialLoading = true;
            InterstitialAd.load(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest(new RequestBuilder(16)), new InterstitialLoadCallback());
        }
        // This check does not depend on the interstitial one, so a single call can start both
        // loads, one of them, or neither.
        if (!AdState.rewardedLoading && AdState.rewardedAd == null) {
            AdState.rewardedLoading = true;
            RewardedAd.load(context, "YOUR_REWARDED_AD_UNIT_ID", new AdRequest(new RequestBuilder(16)), new RewardedLoadCallback());
        }
    }
}
