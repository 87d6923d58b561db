/*
 * Posts a PostedTask, built from code 2 with the shared flag and game, to the libGDX render thread
 * each time it is invoked; it returns Unit so it can serve as a Kotlin Function0.
 */
package app.game;

import com.badlogic.gdx.Gdx;

import callbacks.PostedTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class DeferredPost implements Function0 {

    public final Ref.BooleanRef flag;

    public final CounterTerrorGame game;

    public DeferredPost(Ref.BooleanRef flag, CounterTerrorGame game) {
        this.flag = flag;
        this.game = game;
    }

    @Override
    public final Object invoke() {
        Gdx.app.postRunnable(new PostedTask(2, flag, game));
        return Unit.INSTANCE;
    }
}
