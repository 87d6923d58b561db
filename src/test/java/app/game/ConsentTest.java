/*
 * Checks that the ad SDK and the first interstitial start only when the consent status allows it,
 * and that the privacy buttons reopen the form and open the link. AdState is static and shared
 * between tests, so noAdsYet clears it before each test and again before each status in the loop.
 * The loop puts answer 3 back afterwards, so later tests see consent obtained.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.ads.AdState;
import com.malikoglu.counterops.MainActivity;
import consent.form.FormState;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tasks.UiTask;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    @Before
    public void noAdsYet() {
        AdState.sdkReady = false;
        AdState.interstitial = null;
        AdState.interstitialLoading = false;
    }

    @Test
    public void consentAtStartLetsTheAdsStart() throws Exception {
        // With consentInfo cleared, the start fetches consent afresh; it comes back as 3,
        // obtained.
        AdState.consentInfo = null;
        GameHost host = GameHost.start();

        assertEquals(3, AdState.consentInfo.status());
        assertTrue(host.activity.consentStatus.isLoaded());
        assertEquals(false, host.activity.consentStatus.shouldSkipAds());
        assertTrue(AdState.sdkReady);
        assertNotNull(AdState.interstitial);
    }

    @Test
    public void adsStartOnlyWhenConsentAllows() throws Exception {
        GameHost host = GameHost.start();
        MainActivity activity = host.activity;
        FormState info = AdState.consentInfo;
        // ActivityHelper serves as both listeners of the update request, the success one and the
        // failure one.
        ActivityHelper helper = new ActivityHelper(activity, info);
        // The update answers as MainActivity asks it: 2 required (a form is built and shown; the
        // stand-in form closes at once with no answer), 0 unknown (no form), 1 not required, 3 obtained.
        try {
            for (int status : new int[]{2, 0, 1, 3}) {
                noAdsYet();
                info.answer = status;
                info.requestConsentInfoUpdate(activity, helper, helper);
                host.device.idle();
                // Statuses 1 and 3 allow ads, while 2 and 0 leave both the SDK and the
                // interstitial off.
                boolean allowed = status == 1 || status == 3;
                assertEquals(allowed, AdState.sdkReady);
                assertEquals(allowed, AdState.interstitial != null);
                assertEquals(!allowed, activity.consentStatus.shouldSkipAds());
                // The interstitial check counts a request only when ads may be shown.
                AdState.requestCount = 0;
                host.game.updateCounter = 1;
                host.game.pollUpdate(() -> null);
                assertEquals(allowed ? 1 : 0, AdState.requestCount);
            }
        } finally {
            // Restoring answer 3 even when an assert fails keeps the shared info from reaching
            // later tests in another state.
            info.answer = 3;
        }
    }

    @Test
    public void privacyChoicesReopenTheFormAndThePrivacyLinkOpens() throws Exception {
        GameHost host = GameHost.start();
        MainActivity activity = host.activity;
        // The settings show "privacy choices" for status 3; the button runs UiTask kind 1.
        assertEquals(3, AdState.consentInfo.status());
        // Marking consent unloaded and clearing AdState shows that reopening the form both reloads
        // consent and starts the SDK.
        activity.consentStatus.loaded = false;
        noAdsYet();
        new UiTask(1, activity, AdState.consentInfo).run();
        host.device.idle();
        assertTrue(activity.consentStatus.isLoaded());
        assertTrue(AdState.sdkReady);

        // UiTask kind 3 opens its string argument as an ACTION_VIEW intent.
        new UiTask(3, activity, "https://game.example/privacy.html").run();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://game.example/privacy.html", view.getDataString());
    }
}
