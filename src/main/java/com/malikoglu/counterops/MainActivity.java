/*
 * onCreate works in a fixed order. Launch extras go into ResourceCache.cache first, then the game
 * is created and handed to libGDX, then the asynchronous checks start. Their answers arrive later
 * through ActivityHelper, UpdateStateListener and MenuHolder. onResume and onActivityResult use
 * updateHelper too and treat it as possibly null.
 */
package com.malikoglu.counterops;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import app.consent.ConsentStatus;
import app.game.ActivityHelper;
import app.game.AppUpdateController;
import app.game.BackHandlers;
import app.game.BackInvokeCallback;
import app.game.CounterTerrorGame;
import app.game.ResourceCache;
import app.game.RunnableTask;
import app.game.UpdateStateListener;
import kotlin.Pair;
import consent.form.FormState;
import helpers.MathHelper;
import review.MenuHolder;

/**
 * Hosts the game. It hands CounterTerrorGame to libGDX, then starts the consent check, the update
 * check, the review prefetch and the back callback. Launch extras become the game's start
 * overrides in ResourceCache.cache, as Floats.
 */
public final class MainActivity extends AndroidApplication {
    public CounterTerrorGame game;
    public AppUpdateController updateHelper;
    /**
     * Created before the consent request so the answer has an object to fill.
     * Navigator.handleConsent also creates one if it is still null.
     */
    public ConsentStatus consentStatus;
    public MenuHolder reviewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras come as strings (e.g. "map" = "1"); the game reads them back as Floats.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each extra is turned into text and parsed, so "1" becomes 1.0f. A value that is not
            // a number, such as "abc", is skipped silently.
            for (String key : extras.keySet()) {
                try {
                    ResourceCache.cache.put(key, Float.valueOf(String.valueOf(extras.get(key))));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // Because the extras loop runs first, the overrides are already in the cache when
        // CounterTerrorGame is constructed.
        this.game = new CounterTerrorGame(this, this);
        initialize(this.game, new AndroidApplicationConfiguration());

        this.consentStatus = new ConsentStatus();
        FormState consentInfo = FormState.getConsentInformation(this);
        ActivityHelper consent = new ActivityHelper(this, consentInfo);
        // ActivityHelper acts as both the success and the failure listener of the request.
        consentInfo.requestConsentInfoUpdate(this, consent, consent);

        this.updateHelper = new AppUpdateController(this);
        // Kind 1 is used only here, at launch; onResume passes kind 0.
        this.updateHelper.fetchUpdateInfo(new UpdateStateListener(this.updateHelper, 1));

        this.reviewHolder = new MenuHolder(this);
        // Runs synchronously but only starts the prefetch; the result arrives later in
        // reviewHolder.pendingReview.
        new RunnableTask(2, this.reviewHolder).run();

        // 33 is Android 13, the first with OnBackInvokedDispatcher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On older releases no callback is registered here.
            BackHandlers.registerBackHandler(getOnBackInvokedDispatcher(), new BackInvokeCallback(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Kind 0 only resumes an update that is already under way.
        if (this.updateHelper != null) {
            this.updateHelper.fetchUpdateInfo(new UpdateStateListener(this.updateHelper, 0));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5711 is the request code AppUpdateController launches the update flow with.
        if (requestCode == 5711 && this.updateHelper != null) {
            // Cleared for any result code, whether the flow succeeded or was cancelled.
            this.updateHelper.updateRunning = false;
        }
    }

    /**
     * Sends a game event (mission_start, mission_fail, mission_complete) to analytics.
     */
    public final void logEvent(String name, Pair[] params) {
        // Passes the arguments unchanged to MathHelper.logEvent, which turns each pair into a
        // Bundle entry.
        MathHelper.logEvent(name, params);
    }
}
