// Stand-in for the Google Mobile Ads load callbacks (InterstitialAdLoadCallback, RewardedAdLoadCallback).
package interstitial;

import ads.LoadError;

/**
 * Both methods are abstract here; the Mobile Ads callbacks have empty default bodies.
 */
public abstract class LoadCallback {
    public abstract void onLoadFailed(LoadError error);

    public abstract void onLoaded(Object ad);
}
