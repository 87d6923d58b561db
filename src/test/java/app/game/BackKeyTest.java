/*
 * Follows the back key (Android key code 4) and Escape (111) through GameUi.keyDown across the
 * menu, play, pause and win phases. It also follows the Android 13 back callback, which hands the
 * press to the game on its next frame. Presses less than 300 ms apart are ignored, so lastBackTime
 * is cleared before each press that must count.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.window.OnBackInvokedCallback;
import com.badlogic.gdx.utils.GdxRuntimeException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
    @Test
    public void backClosesPanelsThenPausesResumesAndLeavesTheResults() throws Exception {
        CounterTerrorGame game = GameHost.start().game;
        GameUi ui = game.getController();
        assertEquals(GameState.MENU, game.phase);
        ui.keyDown(4);
        // In the menu, back opens the quit prompt, and the next accepted press closes it again.
        assertTrue(ui.quitOpen);
        ui.keyDown(4);                 // within 300 ms: ignored
        assertTrue(ui.quitOpen);
        ui.lastBackTime = 0;
        ui.keyDown(4);
        assertFalse(ui.quitOpen);

        game.phase = GameState.PLAY;
        // During play an open settings panel takes the press, and the phase stays PLAY.
        ui.settingsOpen = true;
        ui.lastBackTime = 0;
        ui.keyDown(4);                 // an open panel closes first
        assertFalse(ui.settingsOpen);
        assertEquals(GameState.PLAY, game.phase);
        ui.lastBackTime = 0;
        ui.keyDown(111);               // Escape does the same
        // Back and Escape toggle between PLAY and PAUSE.
        assertEquals(GameState.PAUSE, game.phase);
        ui.lastBackTime = 0;
        ui.keyDown(4);
        assertEquals(GameState.PLAY, game.phase);

        game.phase = GameState.WIN;
        ui.lastBackTime = 0;
        ui.keyDown(4);                 // pollUpdate's first call runs GameStep 2 at once
        // From the win screen, back returns to the menu with the quit prompt left closed.
        assertEquals(GameState.MENU, game.phase);
        assertFalse(ui.quitOpen);
    }

    @Test
    public void android13BackCallbackReachesTheGameAtTheNextFrame() throws Exception {
        // Stands for android:enableOnBackInvokedCallback="true", which the Android 10 aapt of the
        // build cannot compile into the manifest; without it Android 13+ drops the registration.
        RuntimeEnvironment.getApplication().getApplicationInfo().setEnableOnBackInvokedCallback(true);
        GameHost host = GameHost.start();
        OnBackInvokedCallback callback = host.activity.getWindow().getDecorView().getViewRootImpl()
                .getOnBackInvokedDispatcher().getTopCallback();
        // The activity registers a BackInvokeCallback as the top callback of the window's
        // dispatcher.
        assertTrue(callback instanceof BackInvokeCallback);

        host.game.phase = GameState.PLAY;
        callback.onBackInvoked();
        // The callback does not change the phase at once; the press waits for the game's next
        // frame.
        assertEquals(GameState.PLAY, host.game.phase);
        try {
            host.device.frame();       // runs AdInitTask step 2 (keyDown(4)), then the stopped load
        } catch (GdxRuntimeException stop) {
        }
        // The frame ran the press as keyDown(4), which pauses play.
        assertEquals(GameState.PAUSE, host.game.phase);
    }
}
