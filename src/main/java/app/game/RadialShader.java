/*
 * Computes one RGBA8888 pixel of the star from its column and row, using a polar outer radius that
 * changes with angle.
 */
package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import kotlin.jvm.functions.Function2;

/**
 * Pixel function for a five-lobed star in a 128-pixel square, filled with a gradient from topColor
 * to bottomColor.
 */
public final class RadialShader implements Function2 {
    public final int topColor;
    public final int bottomColor;

    public RadialShader(int topColor, int bottomColor) {
        this.topColor = topColor;
        this.bottomColor = bottomColor;
    }

    @Override
    public final Object invoke(Object column, Object row) {
        int intValue = (Integer) column;
        int intValue2 = (Integer) row;
        float dx = (intValue + 0.5f) - 64.0f;
        float rowPos = intValue2;
        // The row is negated so that dy grows upward, which puts angle π/2 at the top of the
        // image.
        float dy = -((rowPos + 0.5f) - 64.0f);
        float atan2 = MathUtils.atan2(dy, dx);
        float sqrt = (float) Math.sqrt((dy * dy) + (dx * dx));
        // five lobes around the centre
        float sector = (atan2 - 1.5707964f) / 1.2566371f;

        // frac is 1 on a lobe axis and 0 midway between lobes; straight up gives sector 0, frac 1
        // and an outer radius of 26 + 32 = 58, while midway gives 26.
        float frac = Math.abs((sector - ((float) Math.floor(sector))) - 0.5f) * 2.0f;
        Color color = new Color(0.0f, 0.0f, 0.0f, 0.0f);
        Color outline = new Color(706086655);
        float dist = sqrt - ((3.0f - frac * 2.0f) * (frac * frac) * 32.0f + 26.0f);
        // The outline reaches one pixel past the shape, and the gradient fill drawn over it is
        // inset by four pixels.
        ShaderUtils.blendColor(color, outline, ShaderUtils.edgeFactor(dist - 1.0f));

        ShaderUtils.blendColor(color, new Color(ShaderUtils.mixColor(rowPos / 128.0f, this.topColor, this.bottomColor)), ShaderUtils.edgeFactor(dist + 4.0f));
        return Color.rgba8888(color);
    }
}
