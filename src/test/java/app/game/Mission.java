package app.game;

import com.badlogic.gdx.math.Vector3;
import java.time.Duration;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * A mission as the lobby's Play starts it: the game opened by GameHost, the map loaded by GameStep 3
 * and 4, then SetLevelAction. The loading screen is taken down as its end does; GameStep 5 (which
 * would make GameUi the input processor) cannot run, since GameUi.resize stops on the hidden font
 * path, so touches go to GameUi's own touchDown/touchUp. Each frame is drawn by the device 50 ms
 * after the last; CounterTerrorGame.render runs all its updates and 3D draws, then GameUi.render
 * stops where the missing fonts are first used (which is all that is caught).
 */
final class Mission {
    final GameHost host;
    final CounterTerrorGame game;
    final Player player;
    final GameUi ui;

    /** Overrides are key, value pairs of start overrides (as launch extras give them). */
    Mission(int mission, Object... overrides) throws Exception {
        host = GameHost.start();
        game = host.game;
        for (int i = 0; i < overrides.length; i += 2) ResourceCache.cache.put(overrides[i], ((Number) overrides[i + 1]).floatValue());
        game.loadingScreen = null;
        new GameStep(game, 3).run();
        new GameStep(game, 4).run();
        new SetLevelAction(game, mission).run();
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
                StackTraceElement[] s = e.getStackTrace();
                boolean ui = false;
                for (StackTraceElement t : s) ui |= t.getClassName().endsWith("GameUi") && t.getMethodName().equals("render");
                if (!ui) throw e;
            }
        }
    }

    /** Holds a finger (pointer 5) on the HUD button with this id; release() lifts it. */
    void hold(String id) {
        for (Object o : ui.hudButtons) {
            HudButton b = (HudButton) o;
            if (b.id.equals(id)) ui.touchDown((int) b.x, (int) (ui.screenHeight - b.y), 5, 0);
        }
    }

    void release() {
        ui.touchUp(0, 0, 5, 0);
    }

    /** Taps the HUD button over one frame. */
    void tap(String id) {
        hold(id);
        frames(1);
        release();
    }

    /** Turns the player to look at the point (heading in pitch, elevation in yaw). */
    void aim(Vector3 at) {
        Vector3 d = at.cpy().sub(player.getCameraPosition(new Vector3()));
        player.pitch = (float) Math.toDegrees(Math.atan2(d.x, d.z));
        player.yaw = (float) Math.toDegrees(Math.atan2(d.y, Math.hypot(d.x, d.z)));
    }
}
