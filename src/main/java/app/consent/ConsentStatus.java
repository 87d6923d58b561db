/*
 * Carries the consent answer to the game's interstitial check. Both flags stay false until an
 * answer arrives, so shouldSkipAds alone cannot tell "no answer yet" from "ads allowed".
 */
package app.consent;

/**
 * The consent outcome as the game reads it (CounterTerrorGame.pollUpdate). MainActivity creates it
 * empty; navigation.Navigator.handleConsent fills it once the consent check has an answer.
 */
public final class ConsentStatus {
    public boolean loaded;
    public boolean skipAds;

    public boolean isLoaded() {
        return loaded;
    }

    /** True when consent does not allow ad requests, so no interstitial is shown. */
    public boolean shouldSkipAds() {
        return skipAds;
    }
}
