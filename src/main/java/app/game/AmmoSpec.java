/*
 * Immutable ammunition values under a non-null id; the constructor takes damage, range, spread,
 * delay in that order.
 */
package app.game;

import app.checks.Checks;

public final class AmmoSpec {
    public final float damage;
    public final float delay;
    public final String key;
    public final float range;
    public final float spread;

    public AmmoSpec(String str, float f, float f2, float f3, float f4) {
        Checks.checkNotNullParameter(str, "id");
        this.key = str;
        this.damage = f;
        this.range = f2;
        this.spread = f3;
        this.delay = f4;
    }
}
