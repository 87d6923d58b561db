/*
 * Computes each RGBA8888 pixel of a circle centred at (80, 80): an outer rim colour, a vertical
 * gradient fill inset three pixels, and a band of edgeColor about seven pixels inside the edge.
 */
package app.game;

import com.badlogic.gdx.graphics.Color;
import kotlin.jvm.functions.Function2;

public final class RingShader implements Function2 {
    public final int startColor;
    public final int endColor;
    public final int edgeColor;

    public RingShader(int startColor, int endColor, int edgeColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.edgeColor = edgeColor;
    }

    @Override
    public final Object invoke(Object column, Object row) {
        int x = (Integer) column;
        int y = (Integer) row;
        float half = 160 / 2.0f;
        float _x = (x + 0.5f) - half;
        float _y = (y + 0.5f) - half;
        float r = half - 2.0f;
        float dist = ((float) Math.sqrt(_y * _y + _x * _x)) - r;
        Color color = new Color(0.0f, 0.0f, 0.0f, 0.0f);
        ShaderUtils.blendColor(color, new Color(84413664), ShaderUtils.edgeFactor(dist));
        // The gradient runs from the circle's top, where _y = -r gives 0, to its bottom, where _y
        // = r gives 1.
        ShaderUtils.blendColor(color, new Color(ShaderUtils.mixColor((_y + r) / (2 * r), this.startColor, this.endColor)), ShaderUtils.edgeFactor(dist + 3.0f));
        // A pixel at dist -7 gets the full band, scaled to 0.9, and the band fades out about 2.2
        // pixels to either side.
        ShaderUtils.blendColor(color, new Color(this.edgeColor), ShaderUtils.edgeFactor(Math.abs(dist + 7.0f) - 2.2f) * 0.9f);
        return Color.rgba8888(color);
    }
}
