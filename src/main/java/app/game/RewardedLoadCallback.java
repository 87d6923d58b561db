package app.game;

import android.util.Log;

import com.google.android.gms.internal.ads.md;

import ads.LoadError;
import interstitial.LoadCallback;
import app.checks.Checks;
import state.Analytics;

/**
 * Both outcomes clear rewardedLoading so a later load can start. Only success fills
 * Analytics.rewardedAd.
 */
public final class RewardedLoadCallback extends LoadCallback {
    @Override
    public final void onLoadFailed(LoadError error) {
        Analytics.rewardedLoading = false;
        Log.w("Ads", error.toString());
    }

    @Override
    public final void onLoaded(Object obj) {
        md ad = (md) obj;
        Checks.checkNotNullParameter(ad, "ad");
        Analytics.rewardedLoading = false;
        Analytics.rewardedAd = ad;
    }
}
