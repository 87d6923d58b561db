package app.game;

import android.util.Log;

import rewarded.RewardedAd;

import ads.LoadError;
import app.ads.AdState;
import interstitial.LoadCallback;
import app.checks.Checks;

/**
 * Both outcomes clear rewardedLoading so a later load can start. Only success fills
 * AdState.rewardedAd.
 */
public final class RewardedLoadCallback extends LoadCallback {
    @Override
    public final void onLoadFailed(LoadError error) {
        AdState.rewardedLoading = false;
        Log.w("Ads", error.toString());
    }

    @Override
    public final void onLoaded(Object obj) {
        RewardedAd ad = (RewardedAd) obj;
        Checks.checkNotNullParameter(ad, "ad");
        AdState.rewardedLoading = false;
        AdState.rewardedAd = ad;
    }
}
