/*
 * A test helper that starts the game host, applies the start overrides, runs loading steps 3 and 4
 * and the level action for one mission, and then drives frames and touches. frames moves the
 * Robolectric clock 50 ms per frame and swallows only IllegalStateExceptions thrown from
 * GameUi.render. The touch helpers use pointer 5 for HUD buttons and pointer 2 for drags, so both
 * can be down at once.
 */
package app.game;

import com.badlogic.gdx.math.Vector3;
import java.time.Duration;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * A mission as Play starts it (GameHost, GameStep 3, 4, SetLevelAction), the named start overrides
 * at 1. GameUi is no input processor (GameStep 5 stops on the hidden font): touches go to it
 * directly. Frames are 50 ms apart; GameUi.render, last in render, stops on the missing fonts.
 */
final class Mission {
    final GameHost host;
    final CounterTerrorGame game;
    final Player player;
    final GameUi ui;

    Mission(int mission, String... overrides) {
        try {
            host = GameHost.start();
        } catch (ClassNotFoundException e) {
            // Wrapped so the constructor needs no checked exception.
            throw new AssertionError(e);
        }
        game = host.game;
        // Each override name is stored as 1f, the float form in which start overrides are read.
        for (String o : overrides) ResourceCache.cache.put(o, 1f);
        game.loadingScreen = null;
        new GameStep(game, 3).invoke();
        new GameStep(game, 4).invoke();
        new SetLevelAction(game, mission).invoke();
        player = game.getPlayer();
        ui = game.getController();
        frames(1);
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            try {
                host.device.frame();
            } catch (IllegalStateException e) {
                // Any other IllegalStateException is rethrown, so real failures still end the
                // test.
                if (!java.util.Arrays.toString(e.getStackTrace()).contains("GameUi.render(")) throw e;
            }
        }
    }

    void hold(String hudButton) {
        // Button y is flipped against a 720-pixel height to get top-origin touch coordinates.
        for (Object o : ui.hudButtons) if (((HudButton) o).id.equals(hudButton)) ui.touchDown((int) ((HudButton) o).x, (int) (720 - ((HudButton) o).y), 5, 0);
    }

    void tap(String hudButton, int wait) {
        hold(hudButton);
        frames(1);
        ui.touchUp(0, 0, 5, 0);
        frames(wait);
    }

    void drag(int x, int y, int dx, int dy, int frames) {
        ui.touchDown(x, y, 2, 0);
        ui.touchDragged(x + dx, y + dy, 2);
        frames(frames);
        ui.touchUp(0, 0, 2, 0);
    }

    /** Heading in pitch, elevation in yaw. */
    void aim(Vector3 at) {
        // For example, a target straight ahead along +z gives pitch 0, and one along +x gives
        // pitch 90.
        Vector3 d = at.cpy().sub(player.getCameraPosition(new Vector3()));
        player.pitch = (float) Math.toDegrees(Math.atan2(d.x, d.z));
        player.yaw = (float) Math.toDegrees(Math.atan2(d.y, Math.hypot(d.x, d.z)));
    }
}
