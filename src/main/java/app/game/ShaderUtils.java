/*
 * Shared helpers that draw UI art in code. createTexture fills a Pixmap by calling a per-pixel
 * function and uploads it as a mipmapped texture, and those pixel functions are built from
 * roundedRectDistance, edgeFactor, blendColor and mixColor. buildPatch and createPatch wrap a
 * TrailShader texture in a NinePatch. getPatch reads normal and pressed patches from themes, and
 * the static region and patch fields hold shared art.
 */
package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import kotlin.jvm.functions.Function2;
import app.checks.Checks;
import kotlin.Pair;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.HashMap;

public final class ShaderUtils {
    public static final ShaderUtils instance = new ShaderUtils();
    public static final HashMap themes = new HashMap();
    public static final ArrayList textures = new ArrayList();
    public static NinePatch buttonPatch;
    public static NinePatch buttonPressedPatch;
    public static NinePatch panelPatch;
    public static NinePatch cardPatch;
    public static TextureRegion shadeRegion;
    public static TextureRegion checkRegion;
    public static TextureRegion cursorRegion;
    public static TextureRegion gearRegion;
    public static TextureRegion arrowRegion;
    public static TextureRegion whitePixel;
    public static TextureRegion backgroundRegion;
    public static TextureRegion knobRegion;
    public static TextureRegion lockRegion;

    /**
     * themes maps each ThemeColor to a Pair of normal and pressed patches; a missing theme yields
     * null, which goes to Checks.checkNotNull before the cast.
     */
    public static NinePatch getPatch(ThemeColor theme, boolean pressed) {
        Object data = themes.get(theme);
        Checks.checkNotNull(data);
        Pair bundle = (Pair) data;
        Object patch;
        if (pressed) patch = bundle.getSecond();
        else patch = bundle.getFirst();
        return (NinePatch) patch;
    }

    public static float edgeFactor(float distance) {
        // Turns a signed distance into one-pixel anti-aliased coverage: -0.5 or less gives 1, 0
        // gives 0.5, and 0.5 or more gives 0.
        return RangesKt.coerceIn(0.5f - distance, 0.0f, 1.0f);
    }

    public static TextureRegion getWhitePixel() {
        TextureRegion nullable = whitePixel;
        if (nullable == null) {
            Checks.throwUninitialized("white");
            throw null;
        }
        return nullable;
    }

    public static int mixColor(float f, int start, int end) {
        Color a = new Color(start);
        Color b = new Color(end);
        // f is clamped, so values below 0 or above 1 give exactly the start or the end colour.
        return Color.rgba8888(a.lerp(b, RangesKt.coerceIn(f, 0.0f, 1.0f)));
    }

    public static NinePatch createPatch(ShaderUtils instance, int coreRadius, int ringWidth, Function2 gradient, int fadeColor, float fade, int glowRadius, boolean shaded, int padding, int ringColor, int mask) {

        // bit 0x100 of the mask selects the default for ringColor
        if ((mask & 256) != 0) {
            ringColor = 0;
        }

        instance.getClass();
        // The texture is coreRadius wide and coreRadius + glowRadius tall, which leaves room for
        // the shifted lower shape below the square face.
        Texture texture = createTexture(coreRadius, (coreRadius + glowRadius), new TrailShader(glowRadius,coreRadius,coreRadius + glowRadius,ringWidth,ringColor,gradient,fade,fadeColor, shaded));
        // The left, right and top insets equal padding, and the bottom inset adds glowRadius to
        // cover the lower shape.
        return new NinePatch(texture, padding, padding, padding, glowRadius + padding);
    }

    public static void blendColor(Color color, Color touchColor, float f) {
        // Straight-alpha over: RGB moves toward touchColor by its alpha times f, and the result
        // keeps the larger of the two alphas.
        float alpha = touchColor.a * f;
        color.r = (color.r * (1 - alpha)) + (touchColor.r * alpha);
        color.g = (color.g * (1 - alpha)) + (touchColor.g * alpha);
        color.b = (color.b * (1 - alpha)) + (touchColor.b * alpha);
        color.a = Math.max(color.a, alpha);
    }

    public static float roundedRectDistance(float x, float y, float minX, float minY, float maxX, float maxY, float radius) {
        // Signed distance to a rounded rectangle, negative inside; for the box 0..96 with radius
        // 26, the centre gives -48 and (0.5, 48) gives -0.5.
        float dx = Math.abs(x - ((minX + maxX) / 2.0f)) - (((maxX - minX) / 2.0f) - radius);
        float dy = Math.abs(y - ((minY + maxY) / 2.0f)) - (((maxY - minY) / 2.0f) - radius);
        return (((float) Math.sqrt((Math.max(dx, 0.0f) * Math.max(dx, 0.0f)) + (Math.max(dy, 0.0f) * Math.max(dy, 0.0f)))) + Math.min(Math.max(dx, dy), 0.0f)) - radius;
    }

    public static Texture createTexture(int width, int height, Function2 gradient) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        // Blending is off, so drawPixel stores each value as given, transparent pixels included.
        pixmap.setBlending(Pixmap.Blending.None);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = ((Number) gradient.invoke(x, y)).intValue();

                pixmap.drawPixel(x, y, color);
            }
        }
        Texture texture = new Texture(pixmap, true);
        texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        pixmap.dispose();
        textures.add(texture);
        return texture;
    }

    public final NinePatch buildPatch(ThemeColor themeColor, boolean z) {
        boolean pressed = z;
        // The unpressed texture comes out 96x106 with a bottom inset of 40, and the pressed one
        // 96x99 with 33.
        int i = !pressed ? 10 : 3;
        // Mask 512 leaves bit 0x100 clear, so the theme's glow colour stays as ringColor.
        return createPatch(this, 96, 26, new ModeShader(0, themeColor), -171, 2.5f, i, true, 30, themeColor.glow, 512);
    }

}
