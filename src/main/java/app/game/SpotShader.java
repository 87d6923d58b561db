/*
 * Each call returns one packed pixel. The gradient kinds read only the second argument, as any
 * Number. Kinds 4, 9 and 10 cast their arguments to Integer pixel indices and add 0.5 to sample
 * the pixel centre. The shapes are built from distances that are negative inside the shape, which
 * ShaderUtils.edgeFactor then receives.
 */
package app.game;

import com.badlogic.gdx.graphics.Color;
import kotlin.jvm.functions.Function2;

/**
 * Pixel functions for the UI art that ShaderUtils builds at start-up. Each returns a packed
 * RGBA8888 int. Kinds 3, 5, 6 and 7 are the fill gradients of the nine-patches (panel, card,
 * selected card, pill): TrailShader calls them with the column and the height fraction t, 0 at
 * the top and 1 at the bottom. The other kinds get pixel coordinates, with row 0 at the top:
 * 4 is a padlock on a 96-pixel square, 8 plain white, 9 a dark shade that grows towards the bottom,
 * 10 a gear wheel on a 128-pixel square. All icons are white, to be tinted when drawn.
 */
public final class SpotShader implements Function2 {
    public final int kind;

    public SpotShader(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 3:
                // panel: dark slate, slightly see-through
                return ShaderUtils.mixColor(((Number) second).floatValue(), 0x1E2734F0, 0x0F141CF0);
            case 5:
                // card: blue-grey
                return ShaderUtils.mixColor(((Number) second).floatValue(), 0x33415AFF, 0x1A2230FF);
            case 6:
                // selected card: warm dark brown under its gold rim
                return ShaderUtils.mixColor(((Number) second).floatValue(), 0x4A3F22FF, 0x241E10FF);
            case 7:
                // pill badge: near-black, see-through
                return ShaderUtils.mixColor(((Number) second).floatValue(), 0x10151DD0, 0x0A0E14D0);
            case 4:
                // Arguments that are not Integer throw ClassCastException here, unlike the
                // gradient kinds.
                return lock((Integer) first + 0.5f, (Integer) second + 0.5f);
            case 8:
                // Ignores both arguments.
                return Color.rgba8888(Color.WHITE);
            case 9: {
                // The shade spans 128 rows. Row 31 gives t ≈ 0.25 and alpha ≈ 0.11; the bottom row
                // gives t ≈ 0.996 and alpha ≈ 0.92.
                float t = ((Integer) second + 0.5f) / 128.0f;
                return Color.rgba8888(0.02f, 0.03f, 0.05f, (float) Math.pow(t, 1.5) * 0.92f);
            }
            case 10:
                // Subtracting 64 moves the origin to the centre of the 128-pixel square.
                return gear((Integer) first + 0.5f - 64.0f, (Integer) second + 0.5f - 64.0f);
            default:
                // 0 packs to a fully transparent pixel.
                return 0;
        }
    }

    /** A padlock: a rounded body with a keyhole cut out and a half-ring shackle above it. */
    private static int lock(float x, float y) {
        float body = ShaderUtils.edgeFactor(ShaderUtils.roundedRectDistance(x, y, 24.0f, 44.0f, 72.0f, 82.0f, 7.0f));
        float shackle = 0.0f;
        // Only rows above 48 are kept, so only the upper half of the ring is drawn. The ring is
        // centred at (48, 44) with radius 15 and a half-thickness of 4.5.
        if (y < 48.0f) {
            float dx = x - 48.0f;
            float dy = y - 44.0f;
            shackle = ShaderUtils.edgeFactor(Math.abs((float) Math.sqrt(dx * dx + dy * dy) - 15.0f) - 4.5f);
        }
        float kx = x - 48.0f;
        float ky = y - 59.0f;
        // The keyhole is a round head of radius 5.5 at (48, 59) joined to a narrow rounded slot
        // below it; max merges the two.
        float hole = Math.max(ShaderUtils.edgeFactor((float) Math.sqrt(kx * kx + ky * ky) - 5.5f),
                ShaderUtils.edgeFactor(ShaderUtils.roundedRectDistance(x, y, 45.5f, 59.0f, 50.5f, 73.0f, 2.0f)));
        // The hole removes coverage from the body only. The shackle is added by max afterwards, so
        // its ring is never cut.
        float alpha = Math.max(body * (1.0f - hole), shackle);
        return Color.rgba8888(1.0f, 1.0f, 1.0f, alpha);
    }

    /** A gear wheel with eight teeth and a round hole, centred on the texture. */
    private static int gear(float dx, float dy) {
        float r = (float) Math.sqrt(dx * dx + dy * dy);
        // cos(8θ) gives eight lobes. Scaling by 2.5 and clamping to [0, 1] turns them into flat
        // teeth with short slopes, so the outer radius switches between 42 and 54.
        float teeth = Math.min(1.0f, Math.max(0.0f, (float) Math.cos(8.0f * Math.atan2(dy, dx)) * 2.5f + 0.5f));
        float outer = 42.0f + 12.0f * teeth;
        // r - outer is negative inside the toothed rim, and 17 - r is negative outside the hole.
        // The product therefore keeps the ring between radius 17 and the teeth.
        float alpha = ShaderUtils.edgeFactor(r - outer) * ShaderUtils.edgeFactor(17.0f - r);
        return Color.rgba8888(1.0f, 1.0f, 1.0f, alpha);
    }
}
