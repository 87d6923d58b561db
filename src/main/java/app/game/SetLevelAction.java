package app.game;

import runtime.NoValue;
import app.function.Action;

public final class SetLevelAction implements Action {

    public final CounterTerrorGame game;

    public final int level;

    public SetLevelAction(CounterTerrorGame game, int level) {
        this.game = game;
        this.level = level;
    }

    @Override
    public final Object run() {
        // The level is fixed at construction and is not re-read from the game.
        game.startMission(level);
        return NoValue.INSTANCE;
    }
}
