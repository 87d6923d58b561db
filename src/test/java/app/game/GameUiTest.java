/*
 * Drives GameUi directly with render and touch calls on the 1280x720 screen the load left, and
 * reads back its buttons, pointers and settings. Touches go in with a top-left origin, so a point
 * y above the bottom is passed as 720 − y. Button boxes are stated with a bottom-left origin.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import kotlin.Pair;
import kotlin.jvm.internal.Ref;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * GameUi as the game's input processor and HUD. The loading step that builds it (GameStep 0) stops
 * in resize at the hidden body-font path, and GameStep 5, which makes it libGDX's input processor,
 * is never reached: the tests take the GameUi that step 0 left and call it as libGDX would.
 */
@RunWith(RobolectricTestRunner.class)
public class GameUiTest {
    @Test
    public void hudBuildsItsButtonsAndTurnsTouchesIntoInput() throws Exception {
        CounterTerrorGame game = GameHost.start().game;
        GameUi ui = game.getController();
        // resize set the screen before the font stopped it: 1280x720, scale 1, no fonts.
        assertEquals(1280f, ui.screenWidth, 0f);
        assertEquals(1f, ui.scale, 0f);
        assertNull(ui.midFont);

        game.phase = GameState.PLAY;
        ui.flashPending = true;
        ui.killFeed.add(new WeaponInfo("c556", true));
        WeaponInfo old = new WeaponInfo("k47", false);
        old.cooldown = 0.01f;
        ui.killFeed.add(old);
        // No font exists, so render is expected to throw once it reaches HUD text; the steps
        // before that point have already run.
        try {
            ui.render(0.02f);
        } catch (IllegalStateException stop) {
            // The HUD text needs the body font (GameUi:1137, "mid").
            assertTrue(stop.getMessage(), stop.getMessage().contains("mid"));
        }
        // Render built all 11 HUD buttons and consumed flashPending. The kill feed aged by 0.02 s:
        // the entry at 0.01 s expired, and the new one went from 4 to 3.98.
        assertEquals(11, ui.hudButtons.size());
        assertFalse(ui.flashPending);
        assertEquals(1, ui.killFeed.size());
        assertEquals(3.98f, ((WeaponInfo) ui.killFeed.get(0)).cooldown, 1e-4f);

        // Screen pixels, top-left origin, as libGDX hands them on.
        ui.touchDown(1105, 720 - 200, 0, 0);              // fire
        ui.touchDown(200, 720 - 300, 1, 0);               // left side: move stick
        ui.touchDragged(260, 720 - 300, 1);
        ui.touchDown(800, 320, 2, 0);                      // right side: look
        ui.touchDragged(830, 300, 2);
        // aimPointer, aimStart and aimCurrent follow the stick finger, pointer 1, with its 60 px
        // drag. aimDx and aimDy hold the look drag of 30 right and 20 up.
        assertEquals("fire", ui.touchActions.get(0));
        assertEquals(1, ui.aimPointer);
        assertEquals(60f, ui.aimCurrent.x - ui.aimStart.x, 0f);
        assertEquals(30f, ui.aimDx, 0f);
        assertEquals(20f, ui.aimDy, 0f);

        ui.touchDown(935, 720 - 95, 3, 0);                 // reload
        ui.touchDown(960, 720 - 525, 4, 0);                // flash grenade
        ui.touchDown(950, 720 - 290, 5, 0);                // crouch (toggles)
        // Reload and crouch set their flags, and the grenade button picks its type.
        assertTrue(ui.reloading);
        assertEquals(GrenadeType.FLASH, ui.grenadeType);
        assertTrue(ui.crouching);

        // Lifting the fire finger clears its action slot, and lifting the stick finger sets
        // aimPointer back to −1.
        ui.touchUp(1105, 720 - 200, 0, 0);
        ui.touchUp(260, 720 - 300, 1, 0);
        assertNull(ui.touchActions.get(0));
        assertEquals(-1, ui.aimPointer);

        // The pause button near the top right turns PLAY into PAUSE.
        ui.touchDown(1222, 58, 6, 0);                      // pause
        assertEquals(GameState.PAUSE, game.phase);
    }

    @Test
    public void menuTapLandsOnTheButtonUnderTheFingerAndTheSliderFollowsIt() throws Exception {
        CounterTerrorGame game = GameHost.start().game;
        GameUi ui = game.getController();
        game.phase = GameState.PAUSE;
        // The theme patches as GameStep 0 makes them after resize.
        ThemeColor gold = ThemeColor.GOLD;
        ShaderUtils.themes.put(gold, new Pair(ShaderUtils.instance.buildPatch(gold, false), ShaderUtils.instance.buildPatch(gold, true)));
        // The pause panel's first button; its box is x 530-750, y 215-299 (bottom-left origin).
        ui.drawButton("resume", "", 530, 215, 220, 84, gold, new BitmapFont(), null);
        Ref.FloatRef row = new Ref.FloatRef();
        row.element = 400;
        try {
            GameUi.drawSlider(ui, 500, row, 400, 100, "sl_sens", "", 0f, "");
        } catch (IllegalStateException stop) {
            // The slider registers its box, then needs the label font that resize never made.
        }

        ui.touchDown(640, 720 - 150, 0, 0);               // below the button (inside y 84-299)
        assertNull(ui.pressedId);
        // y 257 from the bottom lies inside 215–299, so the press lands on resume; release clears
        // both the pressed id and the drag pointer.
        ui.touchDown(640, 720 - 257, 0, 0);
        assertEquals("resume", ui.pressedId);
        ui.touchUp(640, 720 - 257, 0, 0);
        assertNull(ui.pressedId);
        assertEquals(-1, ui.dragPointer);
        // No menu action fires: the hidden prefix of GameUi:1849 (startsWith("")) refuses every id.
        assertEquals(GameState.PAUSE, game.phase);

        // Sensitivity 0.4-2.0 over the track (box x 490-910).
        ui.touchDown(700, 720 - 400, 1, 0);
        assertEquals("sl_sens", ui.pressedId);
        // x 700 is 210 of the track's 420 px from 490, half way along, so sensitivity is 0.4 + 0.5
        // × 1.6 = 1.2.
        assertEquals(1.2f, game.getSettings().sensitivity, 1e-5f);
        ui.touchDragged(1000, 720 - 380, 1);
        // Dragging to x 1000, past the track's end, clamps to 2.0, and the value is stored in
        // prefs under "sens".
        assertEquals(2f, game.getSettings().sensitivity, 1e-5f);
        assertEquals(2f, game.getSettings().prefs.getFloat("sens"), 1e-5f);
    }
}
