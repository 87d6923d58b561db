package app.game;

import android.content.Context;

import ads.Analytics;
import adsupport.LoadRequest;
import com.google.android.gms.internal.ads.md;
import com.malikoglu.counterops.MainActivity;
import interstitial.InterstitialLoader;
import app.checks.Checks;
import support.MultiCallback;

/**
 * Step 0 loads the interstitial, step 1 loads the rewarded ad, and any other step sends a key
 * press to the game.
 */
public final class AdInitTask implements Runnable {
    public final int step;
    public final MainActivity activity;

    public AdInitTask(MainActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                Context context = this.activity.getApplicationContext();
                Checks.checkNotNullExpressionValue(context, "getApplicationContext(...)");
                // Same guard as AdLoader: no load if the ad is already loaded or loading.
                if (!Analytics.interstitialLoading && Analytics.interstitialAd == null) {
                    Analytics.interstitialLoading = true;
                    InterstitialLoader.load(context, "INTERSTITIAL_AD_UNIT_ID", new LoadRequest(new MultiCallback(16)), new InterstitialLoadListener());
                }
                return;
            case 1:
                Context ctx = this.activity.getApplicationContext();
                Checks.checkNotNullExpressionValue(ctx, "getApplicationContext(...)");
                // Same guard for the rewarded ad.
                if (!Analytics.rewardedLoading && Analytics.rewardedAd == null) {
                    Analytics.rewardedLoading = true;
                    md.a(ctx, "REWARDED_AD_UNIT_ID", new LoadRequest(new MultiCallback(16)), new RewardedLoadListener());
                }
                return;
            default:
                CounterTerrorGame game = this.activity.game;
                // game must be assigned before this step runs.
                if (game == null) {
                    Checks.throwUninitialized("game");
                    throw null;
                }
                // 4 is libGDX's Keys.BACK.
                game.getController().keyDown(4);
                return;
        }
    }
}
