/*
 * Describes a surface material: tint, scale, alpha, spread and the impact name that spawnImpact
 * turns into a colour.
 */
package app.game;

import app.checks.Checks;

import com.badlogic.gdx.graphics.Color;

public final class MaterialProps {
    public final float alpha;
    public final String impact;
    public final String name;
    public final float scale;
    public final float spread;
    public final Color tint;

    /**
     * Bits of i pick defaults: 2 white tint, 4 scale 3.0, 8 alpha 0.9, 32 impact "dust"; spread is
     * 0 with bit 16 and 0.3 without. For example, i = 6 replaces tint and scale and gives spread
     * 0.3.
     */
    public MaterialProps(String str, Color color, float f, float f2, String str2, int i) {
        this(str, (i & 2) != 0 ? Color.WHITE : color, (i & 4) != 0 ? 3.0f : f, (i & 8) != 0 ? 0.9f : f2, (i & 16) != 0 ? 0.0f : 0.3f, (i & 32) != 0 ? "dust" : str2);
    }

    public MaterialProps(String str, Color color, float f, float f2, float f3, String str2) {
        Checks.checkNotNullParameter(color, "tint");
        Checks.checkNotNullParameter(str2, "impact");
        this.name = str;
        this.tint = color;
        this.scale = f;
        this.alpha = f2;
        this.spread = f3;
        this.impact = str2;
    }
}
