/*
 * Starts the mission whose index was fixed at construction each time it is invoked, returning Unit
 * as a Function0 callback.
 */
package app.game;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetLevelAction implements Function0 {

    public final CounterTerrorGame game;

    public final int level;

    public SetLevelAction(CounterTerrorGame game, int level) {
        this.game = game;
        this.level = level;
    }

    @Override
    public final Object invoke() {
        game.startMission(level);
        return Unit.INSTANCE;
    }
}
