/*
 * Robolectric tests that start the activity through GameHost and follow the ad flow end to end.
 * They cover preloading after consent, the interstitial cadence and its 90-second gap, a refused
 * consent, the revive with and without a reward, and that no load is started twice. The ad service
 * is driven by MobileAds.loadError and withholdReward, and analytics are read back from the FA log
 * tag. host.device.idle() runs the main looper, where ad callbacks arrive, while frame() runs a
 * libGDX frame, where work posted for the game thread takes effect.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ads.LoadError;
import ads.MobileAds;
import android.content.Context;
import app.ads.AdState;
import kotlin.jvm.internal.Ref;
import com.badlogic.gdx.utils.GdxRuntimeException;
import rewarded.RewardedAd;
import com.google.android.gms.internal.ads.za;
import com.malikoglu.counterops.MainActivity;
import consent.form.FormState;
import interstitial.InterstitialAd;
import listeners.AdsCallback;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The ads as MainActivity starts them: the preload after consent, the interstitial between result
 * screens (CounterTerrorGame.pollUpdate) and the rewarded revive on the LOSE panel. The buttons that
 * lead there sit behind GameUi's hidden touchUp guard, so the tests make the calls those buttons make.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void startPreloadsBothAdsOnceConsentAllowsThemAndReloadsOnDemand() throws Exception {
        GameHost host = start();

        assertTrue(host.activity.consentStatus.isLoaded());
        assertFalse(host.activity.consentStatus.shouldSkipAds());
        assertTrue(AdState.sdkReady);
        assertTrue(AdState.interstitial instanceof za);
        assertNotNull(AdState.rewardedAd);
        assertFalse(AdState.interstitialLoading || AdState.rewardedLoading);

        // With both slots empty, kind 0 loads the interstitial and kind 1 the rewarded ad. Both
        // flags stay set until the looper runs the load callbacks.
        AdState.interstitial = null;
        AdState.rewardedAd = null;
        new AdInitTask(host.activity, 0).run();
        new AdInitTask(host.activity, 1).run();
        assertTrue(AdState.interstitialLoading && AdState.rewardedLoading);
        host.device.idle();
        assertNotNull(AdState.interstitial);
        assertNotNull(AdState.rewardedAd);
        assertFalse(AdState.interstitialLoading || AdState.rewardedLoading);
    }

    @Test
    public void interstitialBetweenScreensThenTheScreenChangesOnTheGlThread() throws Exception {
        GameHost host = start();
        CounterTerrorGame game = host.game;
        InterstitialAd ad = AdState.interstitial;
        // With the counter at 3, the next counted request is the fourth, where an ad is due.
        AdState.requestCount = 3;

        game.phase = GameState.LOSE;
        game.pollUpdate(new GameStep(game, 2)); // every other change goes straight on
        assertEquals(GameState.MENU, game.phase);
        game.phase = GameState.LOSE;
        game.pollUpdate(new GameStep(game, 2));
        // The shown ad leaves the cache at once, before it closes.
        assertNull(AdState.interstitial);
        String shown = event("ad_shown");
        assertTrue(shown, shown.contains("type=interstitial") && shown.contains("placement=mission_end"));

        host.device.idle(); // the ad closes: AdLoader2 kind 0 reloads and posts the change
        assertNotNull(AdState.interstitial);
        assertNotSame(ad, AdState.interstitial);
        // The phase change waits for the ad to close and is then posted for the game thread, so it
        // only appears after a frame.
        assertEquals(GameState.LOSE, game.phase);
        frame(host);
        assertEquals(GameState.MENU, game.phase);
    }

    @Test
    public void rewardedAdRevivesTheKilledPlayerAtFullHealth() throws Exception {
        GameHost host = start();
        // lostMission leaves the game in LOSE, with the rewarded ad still cached from the preload.
        CounterTerrorGame game = lostMission(host);
        RewardedAd ad = AdState.rewardedAd;

        Ref.BooleanRef granted = revive(game);
        host.device.idle(); // reward, then close: AdLoader2 kind 1 reloads, PostAction 2 posts
        assertTrue(granted.element);
        assertTrue(event("ad_rewarded").contains("placement=revive"));
        assertNotNull(AdState.rewardedAd);
        assertNotSame(ad, AdState.rewardedAd);
        // The reward alone does not revive the player; the game stays in LOSE until the posted
        // task runs.
        assertEquals(GameState.LOSE, game.phase);

        frame(host); // RunnableTask 1 -> DeferredPost posts PostedTask
        // A second frame runs the PostedTask that the first frame posted.
        frame(host);
        assertEquals(GameState.PLAY, game.phase);
        assertEquals(100f, game.getPlayer().health, 0f);
        assertTrue(game.reviveUsed);
    }

    @Test
    public void noInterstitialBeforeTheFourthRequestWithin90SecondsOrWhenConsentSaysSkip() throws Exception {
        GameHost host = start();
        CounterTerrorGame game = host.game;
        // Six screen changes add only three requests, and nothing is shown below four requests.
        for (int change = 0; change < 6; change++) game.pollUpdate(new GameStep(game, 2));
        assertEquals(3, AdState.requestCount);
        assertEquals(0, events("ad_shown"));
        changeScreenTwice(game);
        assertEquals(1, events("ad_shown"));
        host.device.idle();

        // Right after an ad was shown, the next due request shows nothing because fewer than 90
        // seconds have passed; the cached ad stays.
        changeScreenTwice(game);
        assertNotNull(AdState.interstitial);
        assertEquals(1, events("ad_shown"));
        // Moving the last show time back 90 seconds opens the gap without waiting.
        AdState.lastShownMillis -= 90_000L;
        changeScreenTwice(game);
        assertEquals(2, events("ad_shown"));
        host.device.idle();

        FormState refused = new FormState();
        refused.status = 2;
        // The refused answer is applied through ActionRunner kind 0, the same way a first consent
        // is, and this sets skipAds.
        new ActionRunner(host.activity, refused, 0).execute();
        // Clearing the last show time rules out the 90-second gap as the reason no ad appears.
        AdState.lastShownMillis = 0L;
        int requests = AdState.requestCount;
        game.pollUpdate(new GameStep(game, 2));
        game.phase = GameState.WIN;
        game.pollUpdate(new GameStep(game, 2));
        assertEquals(2, events("ad_shown"));
        // With ads skipped the request counter does not move at all, yet the WIN screen still
        // changes on the next frame.
        assertEquals(requests, AdState.requestCount);
        assertEquals(GameState.WIN, game.phase);
        frame(host);
        assertEquals(GameState.MENU, game.phase);
    }

    @Test
    public void noReviveWithoutAReward() throws Exception {
        GameHost host = start();
        CounterTerrorGame game = lostMission(host);

        MobileAds.withholdReward = true; // the player closes the ad early
        Ref.BooleanRef granted = revive(game);
        host.device.idle();
        frame(host);
        frame(host);
        // Closing without a reward leaves granted false, so the posted task finds nothing to do,
        // although the ad is still reloaded.
        assertFalse(granted.element);
        assertEquals(0, events("ad_rewarded"));
        assertNotNull(AdState.rewardedAd);

        AdState.rewardedAd = null; // no ad at hand: the revive asks for one and grants nothing
        revive(game);
        // Only the load starts; onGrant runs at once with granted still false.
        assertTrue(AdState.rewardedLoading);
        host.device.idle();
        frame(host);
        frame(host);
        assertNotNull(AdState.rewardedAd);
        assertEquals(GameState.LOSE, game.phase);
        // The player stays dead: still in LOSE, with 0 health.
        assertEquals(0f, game.getPlayer().health, 0f);
    }

    @Test
    public void aLoadIsNeverDoubled() throws Exception {
        GameHost host = start();
        Context context = host.activity.getApplicationContext();
        InterstitialAd cached = AdState.interstitial;
        MobileAds.loadError = new LoadError(3, "no fill"); // each load that starts logs one warning
        AdState.interstitial = null;
        AdState.rewardedAd = null;

        // Two loader starts plus two AdInitTasks while loads are pending still begin just one load
        // per ad type, which the two warnings count.
        new AdLoader(context).initAds(new AdsCallback());
        new AdLoader(context).initAds(new AdsCallback());
        new AdInitTask(host.activity, 0).run();
        new AdInitTask(host.activity, 1).run();
        host.device.idle();
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
        // Failed loads clear the loading flags, so later requests may load again.
        assertFalse(AdState.interstitialLoading || AdState.rewardedLoading);

        AdState.interstitial = cached; // a failed load freed the slot; a cached ad is kept
        new AdInitTask(host.activity, 0).run();
        new AdInitTask(host.activity, 1).run();
        host.device.idle();
        // Only the rewarded ad loads this time, adding one warning; kind 0 sees the cached
        // interstitial and leaves it alone.
        assertEquals(3, ShadowLog.getLogsForTag("Ads").size());
        assertSame(cached, AdState.interstitial);
    }

    @After
    public void plainAdService() {
        // These MobileAds settings are static and would otherwise carry over into the next test.
        MobileAds.loadError = null;
        MobileAds.withholdReward = false;
    }

    private static GameHost start() throws Exception {
        // The ad state is static and outlives a test; every run starts from a fresh install.
        AdState.interstitial = null;
        AdState.rewardedAd = null;
        AdState.interstitialLoading = AdState.rewardedLoading = false;
        AdState.sdkReady = AdState.adsDisabled = false;
        AdState.requestCount = 0;
        AdState.lastShownMillis = 0L;
        return GameHost.start();
    }

    /** The first map's first mission, lost to a killing hit. */
    private static CounterTerrorGame lostMission(GameHost host) {
        CounterTerrorGame game = host.game;
        new GameStep(game, 3).invoke();
        new GameStep(game, 4).invoke();
        new SetLevelAction(game, 0).invoke();
        // 500 damage from two units to the side is enough to kill from full health.
        game.getPlayer().takeDamage(game.getPlayer().position.cpy().add(2f, 0f, 0f), 500f);
        assertEquals(GameState.LOSE, game.phase);
        return game;
    }

    /** The steps of GameUi's "revive" button (touchUp). */
    private static Ref.BooleanRef revive(CounterTerrorGame game) {
        Ref.BooleanRef granted = new Ref.BooleanRef();
        MainActivity activity = game.hostActivity;
        // then receives granted directly. onGrant only runs DeferredPost, which posts the revive
        // for the game thread.
        PostAction then = new PostAction(0, granted);
        PostAction onGrant = new PostAction(2, new DeferredPost(granted, game));
        RewardedAd ad = AdState.rewardedAd;
        if (!AdState.adsDisabled && ad != null) {
            // The ad leaves the cache before it is shown. The show time goes into lastShownMillis,
            // the same field the interstitial's 90-second gap reads.
            AdState.rewardedAd = null;
            AdState.lastShownMillis = System.currentTimeMillis();
            activity.runOnUiThread(new TaskRunner(ad, activity, activity.getApplicationContext(), onGrant, then, 0));
        } else {
            // A rewarded load is requested only once the SDK is ready. onGrant still runs, so the
            // flow ends with nothing granted.
            if (AdState.sdkReady) activity.runOnUiThread(new AdInitTask(activity, 1));
            onGrant.invoke();
        }
        return granted;
    }

    private static void changeScreenTwice(CounterTerrorGame game) {
        game.pollUpdate(new GameStep(game, 2));
        game.pollUpdate(new GameStep(game, 2));
    }

    /**
     * One frame. libGDX runs the posted runnables before render(), which then stops again at the
     * loading step with the hidden body-font path; the main looper still runs after it.
     */
    private static void frame(GameHost host) {
        try {
            host.device.frame();
        } catch (GdxRuntimeException hiddenFontPath) {
            host.device.idle();
        }
    }

    private static String event(String name) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            // FA log lines begin with the event name followed by a space, so a name that is a
            // prefix of a longer one does not match it.
            if (item.msg.startsWith(name + " ")) return item.msg;
        }
        // Fails the test when the event was never logged.
        throw new AssertionError("no " + name);
    }

    private static int events(String name) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            if (item.msg.startsWith(name + " ")) count++;
        }
        return count;
    }
}
