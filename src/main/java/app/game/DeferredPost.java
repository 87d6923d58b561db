package app.game;

import com.badlogic.gdx.Gdx;

import callbacks.PostedTask;
import runtime.NoValue;
import app.function.Action;
import checks.BoolHolder;

public final class DeferredPost implements Action {

    public final BoolHolder flag;

    public final CounterTerrorGame game;

    public DeferredPost(BoolHolder flag, CounterTerrorGame game) {
        this.flag = flag;
        this.game = game;
    }

    @Override
    public final Object run() {
        // Each run queues a new task for the render thread; nothing runs immediately.
        Gdx.app.postRunnable(new PostedTask(2, flag, game));
        return NoValue.INSTANCE;
    }
}
