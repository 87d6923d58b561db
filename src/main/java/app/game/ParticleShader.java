/*
 * Alpha masks for particle textures. Every kind uses r, the distance from the centre, and fall = 1
 * - r clamped at 0, so any pixel outside the unit circle gets alpha 0 in kinds 0 and 1.
 */
package app.game;

import kotlin.jvm.functions.Function2;

/**
 * Pixel function for the particle textures of ImpactEffects. It is called with the pixel centre
 * mapped to [-1, 1] on both axes and returns the colour as float[] {r, g, b, a}. The kind picks the
 * picture: 0 is a white flash burst with six soft rays (muzzle flashes and blasts), 1 a soft white
 * spot (sparks, chips and dust, tinted by the decal colour), 2 a dark round mark with a soft rim
 * (bullet holes and scorch marks left on surfaces).
 */
public final class ParticleShader implements Function2 {
    public final int kind;

    public ParticleShader(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object column, Object row) {
        // The arguments arrive boxed, so any Number type is accepted.
        float x = ((Number) column).floatValue();
        float y = ((Number) row).floatValue();
        float r = (float) Math.sqrt(x * x + y * y);
        float fall = Math.max(0.0f, 1.0f - r);
        switch (this.kind) {
            case 0: {
                // A bright core that fades to the rim, with six narrow rays reaching further out.
                float core = fall * fall;
                // cos(3θ) reaches a magnitude of 1 six times around the circle, and the 12th power
                // narrows each peak into a ray. Example on the x axis at r = 0.5: core = 0.25,
                // rays = 0.5 × 0.8 = 0.4, alpha = min(1, 0.4 × 1.2) = 0.48.
                float rays = (float) Math.pow(Math.abs(Math.cos(3.0f * Math.atan2(y, x))), 12.0) * fall * 0.8f;
                return new float[]{1.0f, 1.0f, 1.0f, Math.min(1.0f, Math.max(core, rays) * 1.2f)};
            }
            case 1: {
                // Smoothstep from the rim to the centre.
                return new float[]{1.0f, 1.0f, 1.0f, fall * fall * (3.0f - 2.0f * fall)};
            }
            case 2: {
                // Fully dark inside 0.45 of the radius, fading out to the rim.
                float edge = Math.min(1.0f, Math.max(0.0f, (1.0f - r) / 0.55f));
                return new float[]{0.06f, 0.05f, 0.04f, edge * edge * (3.0f - 2.0f * edge)};
            }
            // An unknown kind gives a fully transparent pixel.
            default:
                return new float[]{0.0f, 0.0f, 0.0f, 0.0f};
        }
    }
}
