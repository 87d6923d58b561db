/*
 * Full-screen ad callback that, once an ad is dismissed or fails to show, queues the next ad of
 * the same sort and then runs the follow-up action. kind selects the sort: 0 reloads an
 * interstitial, and any other value reloads a rewarded ad. Both overrides do the same work, so
 * whether the show succeeded does not change what happens next. A load starts only when AdState
 * shows nothing loading and nothing cached; the matching load callback later clears the loading
 * flag and stores the ad.
 */
package app.game;

import android.content.Context;

import rewarded.RewardedAd;

import ads.AdError;
import ads.AdRequest;
import ads.FullScreenCallback;
import app.ads.AdState;
import kotlin.jvm.functions.Function0;
import interstitial.InterstitialAd;
import app.checks.Checks;
import requests.RequestBuilder;

public final class AdLoader2 extends FullScreenCallback {
    public final int kind;
    public final Context context;
    /**
     * Must be a PostAction, because both callbacks cast it to that type before invoking it.
     */
    public final Function0 onDone;

    public AdLoader2(Context context, Function0 onDone, int kind) {
        this.kind = kind;
        this.context = context;
        this.onDone = onDone;
    }

    @Override
    public final void onDismissed() {
        switch (this.kind) {
            case 0: {
                Context context = this.context;
                Checks.checkNotNull(context);
                // The load is skipped when one is already in flight or an interstitial is still
                // cached. Either way the follow-up action below still runs, so the caller never
                // waits on the load.
                if (!AdState.interstitialLoading && AdState.interstitial == null) {
                    // The flag is raised before load is called, so a second dismissal while the
                    // request is in flight sees it and does not start a duplicate load.
                    AdState.interstitialLoading = true;
                    RequestBuilder builder = new RequestBuilder(16);
                    InterstitialAd.load(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest(builder), new InterstitialLoadCallback());
                }
                ((PostAction) this.onDone).invoke();
                return;
            }
            default: {
                Context context = this.context;
                Checks.checkNotNull(context);
                // Same guard for rewarded ads, using the rewarded flag and cache slot instead of
                // the interstitial ones.
                if (!AdState.rewardedLoading && AdState.rewardedAd == null) {
                    AdState.rewardedLoading = true;
                    RequestBuilder builder = new RequestBuilder(16);
                    RewardedAd.load(context, "YOUR_REWARDED_AD_UNIT_ID", new AdRequest(builder), new RewardedLoadCallback());
                }
                ((PostAction) this.onDone).invoke();
                return;
            }
        }
    }

    @Override
    public final void onShowFailed(AdError error) {
        switch (this.kind) {
            case 0: {
                Context context = this.context;
                Checks.checkNotNull(context);
                if (!AdState.interstitialLoading && AdState.interstitial == null) {
                    AdState.interstitialLoading = true;
                    RequestBuilder builder = new RequestBuilder(16);
                    InterstitialAd.load(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest(builder), new InterstitialLoadCallback());
                }
                ((PostAction) this.onDone).invoke();
                return;
            }
            default: {
                Context context = this.context;
                Checks.checkNotNull(context);
                if (!AdState.rewardedLoading && AdState.rewardedAd == null) {
                    AdState.rewardedLoading = true;
                    RequestBuilder builder = new RequestBuilder(16);
                    RewardedAd.load(context, "YOUR_REWARDED_AD_UNIT_ID", new AdRequest(builder), new RewardedLoadCallback());
                }
                ((PostAction) this.onDone).invoke();
                return;
            }
        }
    }
}
