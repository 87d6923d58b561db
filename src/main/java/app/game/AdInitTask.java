/*
 * A Runnable whose step value picks one job: step 0 starts an interstitial load, step 1 a rewarded
 * load, and any other step sends key code 4 to the game controller. The loads share AdState's
 * static flags and cached ads with AdLoader, so no new request is made while a load is in flight
 * or an ad is already held.
 */
package app.game;

import android.content.Context;

import ads.AdRequest;
import app.ads.AdState;
import rewarded.RewardedAd;
import com.malikoglu.counterops.MainActivity;
import interstitial.InterstitialAd;
import app.checks.Checks;
import requests.RequestBuilder;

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
                // The loading flag is set before load is called, so a second run before the load
                // callback arrives does not start a duplicate request.
                if (!AdState.interstitialLoading && AdState.interstitial == null) {
                    AdState.interstitialLoading = true;
                    InterstitialAd.load(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest(new RequestBuilder(16)), new InterstitialLoadCallback());
                }
                return;
            case 1:
                Context ctx = this.activity.getApplicationContext();
                Checks.checkNotNullExpressionValue(ctx, "getApplicationContext(...)");
                if (!AdState.rewardedLoading && AdState.rewardedAd == null) {
                    AdState.rewardedLoading = true;
                    RewardedAd.load(ctx, "YOUR_REWARDED_AD_UNIT_ID", new AdRequest(new RequestBuilder(16)), new RewardedLoadCallback());
                }
                return;
            default:
                CounterTerrorGame game = this.activity.game;
                // The game must be assigned before any step other than 0 or 1 runs; throw null
                // makes sure an exception follows even if throwUninitialized returned.
                if (game == null) {
                    Checks.throwUninitialized("game");
                    throw null;
                }
                game.getController().keyDown(4);
                return;
        }
    }
}
