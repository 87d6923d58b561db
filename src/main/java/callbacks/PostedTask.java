/*
 * Runnable for the revive outcome. It reads the shared BooleanRef only when it runs, so the reward
 * callback must set the flag before this task executes.
 */
package callbacks;

import app.game.CounterTerrorGame;
import app.game.GameState;
import kotlin.jvm.internal.Ref;

/**
 * Posted on the render thread after the rewarded ad closes (kind 2, the only kind posted): when the
 * reward came, the player carries on at full health. reviveUsed marks the revive used, which hides
 * the revive button until the next mission starts.
 */
public final class PostedTask implements Runnable {
    public final int kind;
    public final Ref.BooleanRef flag;
    public final CounterTerrorGame game;

    public PostedTask(int kind, Ref.BooleanRef flag, CounterTerrorGame game) {
        this.kind = kind;
        this.flag = flag;
        this.game = game;
    }

    @Override
    public final void run() {
        // Without a reward the game is left as it is: still in LOSE, with health unchanged.
        if (!flag.element) {
            return;
        }
        game.reviveUsed = true;
        // Health is set to 100 outright, not added to what the player had.
        game.getPlayer().health = 100.0F;
        game.phase = GameState.PLAY;
    }
}
