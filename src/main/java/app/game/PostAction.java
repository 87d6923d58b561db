/*
 * Performs one of three small actions chosen by kind: it sets a shared boolean flag to true, or it
 * hands a callback or a DeferredPost to the libGDX render thread wrapped in a RunnableTask.
 */
package app.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class PostAction implements Function0 {

    public final int kind;

    public final Object target;

    public PostAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch (kind) {
            case 0: {
                Ref.BooleanRef ref = (Ref.BooleanRef) target;
                ref.element = true;
                return unit;
            }
            case 1: {
                Gdx.app.postRunnable(new RunnableTask(0, (Function0) target));
                return unit;
            }
            default: {
                // When Gdx.app is null the post is skipped and the DeferredPost never runs; case 1
                // posts without this check.
                Application app = Gdx.app;
                if (app != null) {
                    app.postRunnable(new RunnableTask(1, (DeferredPost) target));
                }
                return unit;
            }
        }
    }
}
