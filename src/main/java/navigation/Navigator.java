/*
 * A single static step run when a consent answer arrives. It publishes the consent information to
 * AdState and fills in the activity's ConsentStatus.
 */
package navigation;

import app.ads.AdState;
import app.consent.ConsentStatus;
import com.malikoglu.counterops.MainActivity;
import consent.form.FormState;

/**
 * Applies a consent answer to the app: the settings read the consent information for the
 * privacy-choices button, and the interstitial check reads the activity's ConsentStatus.
 */
public final class Navigator {
    public static void handleConsent(MainActivity activity, FormState state) {
        AdState.consentInfo = state;
        ConsentStatus status = activity.consentStatus;
        // Handles an answer that arrives while the activity's status is still null.
        if (status == null) {
            status = new ConsentStatus();
            activity.consentStatus = status;
        }
        // skipAds is the inverse of canRequestAds. loaded is set last, so a reader on this thread
        // that sees loaded also sees the matching skipAds.
        status.skipAds = !state.canRequestAds();
        status.loaded = true;
    }
}
