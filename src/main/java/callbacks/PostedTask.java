package callbacks;

import app.game.CounterTerrorGame;
import app.game.GameState;
import checks.BoolHolder;

/**
 * Posted on the render thread after the rewarded ad closes (kind 2, the only kind posted): when the
 * reward came, the player carries on at full health. missionReady marks the revive used, which hides
 * the revive button until the next mission starts.
 */
public final class PostedTask implements Runnable {
    public final int kind;
    public final BoolHolder flag;
    public final CounterTerrorGame game;

    public PostedTask(int kind, BoolHolder flag, CounterTerrorGame game) {
        this.kind = kind;
        this.flag = flag;
        this.game = game;
    }

    @Override
    public final void run() {
        if (!flag.value) {
            return;
        }
        CounterTerrorGame game = this.game;
        game.missionReady = true;
        game.getPlayer().health = 100.0F;
        game.phase = GameState.PLAY;
    }
}
