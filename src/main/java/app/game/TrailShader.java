/*
 * A per-pixel function for a button texture: a rounded square face drawn over a copy of the same
 * shape shifted down by glowRadius. The face is filled by the gradient function over its height,
 * can be tinted toward fadeColor near its border and lightened at the top, and every layer is
 * merged with ShaderUtils.blendColor.
 */
package app.game;

import com.badlogic.gdx.graphics.Color;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

public final class TrailShader implements Function2 {
    public final int glowRadius;
    public final int coreRadius;
    /**
     * Bottom edge of the lower shape; createPatch passes coreRadius + glowRadius here.
     */
    public final int ringColor;
    public final int ringWidth;
    /**
     * Fill colour of the lower shape; createPatch passes its ringColor argument here.
     */
    public final int haloColor;
    public final Function2 gradient;
    public final float fade;
    public final int fadeColor;
    public final boolean shaded;

    public TrailShader(int glowRadius, int coreRadius, int ringColor, int ringWidth, int haloColor, Function2 gradient, float fade, int fadeColor, boolean shaded) {
        this.glowRadius = glowRadius;
        this.coreRadius = coreRadius;
        this.ringColor = ringColor;
        this.ringWidth = ringWidth;
        this.haloColor = haloColor;
        this.gradient = gradient;
        this.fade = fade;
        this.fadeColor = fadeColor;
        this.shaded = shaded;
    }

    @Override
    public final Object invoke(Object column, Object row) {
        Integer boxedColumn = (Integer) column;
        float x = boxedColumn + 0.5f;
        float y = ((Integer) row) + 0.5f;
        Color color = new Color(0.0f, 0.0f, 0.0f, 0.0f);
        int depth = this.glowRadius;
        int size = this.coreRadius;
        int radius = this.ringWidth;
        // lower, shifted shape drawn below the face
        if (depth > 0) {
            // The lower shape spans from glowRadius down to ringColor, so its bottom glowRadius
            // rows extend past the face.
            float shadowDist = ShaderUtils.roundedRectDistance(x, y, 0.0f, depth, size, this.ringColor, radius);
            ShaderUtils.blendColor(color, new Color(168695039), ShaderUtils.edgeFactor(shadowDist));
            ShaderUtils.blendColor(color, new Color(this.haloColor), ShaderUtils.edgeFactor(shadowDist + 3.0f));
        }
        float side = size;
        float faceDist = ShaderUtils.roundedRectDistance(x, y, 0.0f, 0.0f, side, side, radius);
        ShaderUtils.blendColor(color, new Color(168695039), ShaderUtils.edgeFactor(faceDist));
        float factor = ShaderUtils.edgeFactor(faceDist + 3.0f);
        if (factor > 0.0f) {
            float t = y / side;
            // t is the pixel's height through the face, so y = 48.5 on a 96-pixel face gives about
            // 0.505.
            Color faceColor = new Color(((Number) gradient.invoke(boxedColumn, t)).intValue());
            if (fade > 0.0f) {
                // edge is 1 at the fill's border and falls to 0 fade pixels inward; with fade 2.5,
                // a faceDist of -4 gives 0.6.
                float edge = 1.0f - RangesKt.coerceIn(((-faceDist) - 3.0f) / this.fade, 0.0f, 1.0f);
                faceColor.lerp(new Color(this.fadeColor), edge * new Color(this.fadeColor).a);
            }
            float minAlpha = 0.0f;
            if (this.shaded) {
                // Only the top half is lit: y = 24.5 on a 96-pixel face gives a shine of about
                // 0.49 and a white mix near 0.07.
                float shine = RangesKt.coerceIn(1.0f - y / (side * 0.5f), 0.0f, 1.0f);
                faceColor.lerp(Color.WHITE, shine * shine * 0.28f);
            }
            // Alpha is read again from the gradient because the lerps above also change alpha.
            float alpha = new Color(((Number) gradient.invoke(boxedColumn, t)).intValue()).a;
            // Within fade + 3 pixels of the border, alpha is raised to at least fadeColor's alpha.
            if (fade > 0.0f && (-faceDist) < this.fade + 3.0f) {
                minAlpha = new Color(this.fadeColor).a;
            }
            faceColor.a = alpha < minAlpha ? minAlpha : alpha;
            ShaderUtils.blendColor(color, faceColor, factor);
        }
        return Color.rgba8888(color);
    }
}
