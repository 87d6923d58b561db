/*
 * Shows a loaded interstitial. It attaches an AdLoader2 of kind 0 as the content callback, logs an
 * ad_shown event, then shows the ad on the activity. The callback has to be in place before show,
 * because it reloads the next interstitial and runs postAction once the ad is dismissed or fails
 * to show.
 */
package app.game;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.za;
import com.malikoglu.counterops.MainActivity;

import adlog.AdLogger;
import helpers.MathHelper;
import interstitial.InterstitialAd;
import remote.ContentCallbackWrapper;
import remote.RemoteAdService;
import kotlin.Pair;

public final class InterstitialShower implements Runnable {
    public final InterstitialAd ad;
    public final MainActivity activity;
    public final Context context;
    public final PostAction postAction;

    public InterstitialShower(InterstitialAd ad, MainActivity activity, Context context, PostAction postAction) {
        this.ad = ad;
        this.activity = activity;
        this.context = context;
        this.postAction = postAction;
    }

    @Override
    public final void run() {
        AdLoader2 adLoader2 = new AdLoader2(this.context, this.postAction, 0);
        InterstitialAd interstitialAd = this.ad;
        za adImpl = (za) interstitialAd;
        adImpl.getClass();
        try {
            RemoteAdService service = adImpl.c;
            if (service != null) {
                service.setContentCallback(new ContentCallbackWrapper(adLoader2));
            }
        } catch (RemoteException e) {
            // A failed remote call is only logged; the ad is still shown, but without the callback
            // attached.
            AdLogger.logError("#007 Could not call remote method.", e);
        }
        MathHelper.logEvent("ad_shown", new Pair("type", "interstitial"), new Pair("placement", "mission_end"));
        interstitialAd.show(this.activity);
    }
}
