package app.game;

import com.badlogic.gdx.Gdx;

import review.MenuHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.checks.Checks;
import service.ServiceResult;

// Kind 0 resolves a sky face name to its texture file; other kinds store a service result on the menu holder.
public final class Receiver implements Function1 {

    public final int kind;

    public final Object target;

    public Receiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                String n = (String) value;
                Checks.checkParameter(n, "n");
                // With mapName "desert" and face name "up", this resolves to the internal file
                // sky/desert_up.jpg.
                return Gdx.files.internal(
                        "sky/" + ((MapData) target).mapName + "_" +
                                n + ".jpg");
            }
            default: {
                // Every non-zero kind treats target as the menu holder, and a later result
                // overwrites an earlier one.
                ServiceResult task = (ServiceResult) value;
                ((MenuHolder) target).pendingReview = task;
                return Unit.INSTANCE;
            }
        }
    }
}
