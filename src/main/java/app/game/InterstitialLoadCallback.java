/*
 * Completes an interstitial load started from AdLoader2. Both outcomes clear the loading flag so a
 * later load can start. Only success stores the ad in AdState, where its presence stops further
 * loads.
 */
package app.game;

import android.util.Log;

import ads.LoadError;
import app.ads.AdState;
import interstitial.InterstitialAd;
import interstitial.LoadCallback;
import app.checks.Checks;

public final class InterstitialLoadCallback extends LoadCallback {
    @Override
    public final void onLoadFailed(LoadError error) {
        AdState.interstitialLoading = false;
        Log.w("Ads", error.toString());
    }

    @Override
    public final void onLoaded(Object obj) {
        InterstitialAd ad = (InterstitialAd) obj;
        Checks.checkNotNullParameter(ad, "ad");
        AdState.interstitialLoading = false;
        AdState.interstitial = ad;
    }
}
