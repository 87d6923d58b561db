/*
 * Spawns short-lived decals for bullet hits. The constructor draws three square particle textures
 * procedurally through ParticleShader variants 0 to 2. It also sets up a DecalBatch whose
 * CameraGroupStrategy sorts by distance to the given camera. spawnImpact picks a colour from the
 * surface's impact name, then calls spawnDecal several times: once for a decal pushed off the
 * surface, then for a burst of small decals, and last for one decal turned to face along the
 * normal. Each spawnDecal call creates a Decal and appends a Particle wrapping it to decals;
 * tracers starts empty and is not touched here.
 */
package app.game;

import kotlin.jvm.functions.Function2;

import app.checks.Checks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public final class ImpactEffects {
    /**
     * Holds one Particle for each decal made by spawnDecal.
     */
    public final ArrayList decals;
    public final DecalBatch decalBatch;
    public final TextureRegion fragRegion;
    public final TextureRegion sparkRegion;
    public final TextureRegion puffRegion;
    public final ArrayList tracers;
    public final ShapeRenderer shapeRenderer;

    public ImpactEffects(PerspectiveCamera perspectiveCamera) {
        this.decals = new ArrayList();
        this.decalBatch = new DecalBatch(new CameraGroupStrategy(perspectiveCamera));
        this.shapeRenderer = new ShapeRenderer();
        // Textures of 128, 64 and 32 pixels are generated once here and shared by every decal that
        // uses their regions.
        this.fragRegion = new TextureRegion(createTexture(128, new ParticleShader(0)));
        this.sparkRegion = new TextureRegion(createTexture(64, new ParticleShader(1)));
        this.puffRegion = new TextureRegion(createTexture(32, new ParticleShader(2)));
        this.tracers = new ArrayList();
    }

    /**
     * Flag bits: 128 sets the billboard flag of the Particle, 256 forces f4 to 0, and 512 picks the
     * destination blend. For example, 896 = 512 + 256 + 128 sets all three.
     */
    public static Decal spawnDecal(ImpactEffects impactEffects, TextureRegion textureRegion, Vector3 vector3, float f, float f2, Vector3 vector32, float f3, Color color, float f4, int i) {
        int i2 = 1;
        boolean z = (i & 128) != 0;
        if ((i & 256) != 0) {
            f4 = 0.0f;
        }
        // bit 512 selects normal alpha blending, otherwise the decal is blended additively
        if ((i & 512) != 0) {
            i2 = 771;
        }
        impactEffects.getClass();
        // Source factor 770 is GL_SRC_ALPHA; the decal is a square f world units on each side.
        Decal newDecal = Decal.newDecal(f, f, textureRegion, 770, i2);
        newDecal.setPosition(vector3);
        // The colour is copied so later changes to the caller's Color do not reach the decal; the
        // Particle is also given the starting alpha color.a.
        newDecal.setColor(color.cpy());
        // A random roll of 0 to 360 degrees keeps repeated decals from looking identical.
        newDecal.rotateZ(MathUtils.random(360.0f));
        // f2 is passed twice and the velocity vector is copied, which is why spawnImpact can pass
        // the shared Vector3.Zero.
        impactEffects.decals.add(new Particle(newDecal, f2, f2, new Vector3(vector32), f3, z, color.a, f4));
        return newDecal;
    }

    /**
     * The shader must return at least four floats read as RGBA; for i = 32, pixel 0 maps to (0.5 /
     * 32) * 2 - 1 = -0.96875. The texture gets mipmaps so the MipMapLinearLinear min filter has
     * levels to use, and the Pixmap is disposed once uploaded.
     */
    public static Texture createTexture(int i, Function2 pixelShader) {
        Pixmap pixmap = new Pixmap(i, i, Pixmap.Format.RGBA8888);
        for (int i2 = 0; i2 < i; i2++) {
            for (int i3 = 0; i3 < i; i3++) {
                // pixel centres are mapped to the range [-1, 1]
                float[] fArr = (float[]) pixelShader.invoke(((i3 + 0.5f) / i) * 2.0f - 1.0f, ((i2 + 0.5f) / i) * 2.0f - 1.0f);
                pixmap.drawPixel(i3, i2, Color.rgba8888(fArr[0], fArr[1], fArr[2], fArr[3]));
            }
        }
        Texture texture = new Texture(pixmap, true);
        texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        pixmap.dispose();
        return texture;
    }

    /**
     * vector3 is the hit point and vector32 the surface normal; both are only copied or read,
     * never changed.
     */
    public final void spawnImpact(Vector3 vector3, Vector3 vector32, String str) {
        Color color;
        Checks.checkNotNullParameter(vector32, "n");
        Checks.checkNotNullParameter(str, "impact");
        // Any name not listed, such as "dust", gets the sandy default colour.
        switch (str) {
            case "leaves":
                color = new Color(0.3f, 0.45f, 0.2f, 0.9f);
                break;
            case "rubber":
                color = new Color(0.2f, 0.2f, 0.2f, 0.8f);
                break;
            case "wood":
                color = new Color(0.55f, 0.42f, 0.28f, 0.9f);
                break;
            case "cloth":
                color = new Color(0.6f, 0.45f, 0.4f, 0.7f);
                break;
            case "glass":
                color = new Color(0.85f, 0.9f, 0.95f, 0.7f);
                break;
            case "metal":
                color = new Color(0.5f, 0.5f, 0.52f, 0.6f);
                break;
            case "stone":
                color = new Color(0.66f, 0.64f, 0.6f, 0.9f);
                break;
            case "water":
                color = new Color(0.75f, 0.85f, 0.95f, 0.8f);
                break;
            default:
                color = new Color(0.82f, 0.74f, 0.6f, 0.9f);
                break;
        }
        TextureRegion textureRegion = this.sparkRegion;
        Vector3 cpy2 = vector3.cpy().mulAdd(vector32, 0.05f);
        Checks.checkNotNullValue(cpy2, "mulAdd(...)");
        // Metal gets a smaller first decal, 0.15 against 0.25 for every other surface.
        float f = str.equals("metal") ? 0.15f : 0.25f;
        // For an upward normal (0, 1, 0) this gives (0, 0.6, 0) plus (0, 0.3, 0), so (0, 0.9, 0).
        Vector3 add = new Vector3(vector32).scl(0.6f).add(0.0f, 0.3f, 0.0f);
        Checks.checkNotNullValue(add, "add(...)");
        spawnDecal(this, textureRegion, cpy2, f, 0.7f, add, 0.9f, color, 0.0f, 896);
        if (str.equals("metal") || str.equals("glass")) {
            for (int i = 0; i < 6; i++) {
                // The normal plus a random offset, scaled by 4.5; with normal (0, 1, 0) and a zero
                // offset the velocity is (0, 4.5, 0).
                Vector3 add2 = new Vector3(vector32).add(MathUtils.random(-0.8f, 0.8f), MathUtils.random(0.0f, 0.9f), MathUtils.random(-0.8f, 0.8f)).scl(4.5f);
                Checks.checkNotNullValue(add2, "scl(...)");
                spawnDecal(this, textureRegion, vector3, 0.035f, 0.3f, add2, 0.0f, new Color(1.0f, 0.8f, 0.35f, 1.0f), 12.0f, 128);
            }
        } else {
            for (int i2 = 0; i2 < 4; i2++) {
                Vector3 add3 = new Vector3(vector32).add(MathUtils.random(-0.6f, 0.6f), MathUtils.random(0.2f, 0.9f), MathUtils.random(-0.6f, 0.6f)).scl(2.5f);
                Checks.checkNotNullValue(add3, "scl(...)");
                // Debris uses the surface colour at 70 percent brightness with full alpha; flags
                // 640 = 512 + 128 give a billboard with normal alpha blending.
                spawnDecal(this, textureRegion, vector3, 0.05f, 0.45f, add3, 0.0f, new Color(color.r * 0.7f, color.g * 0.7f, color.b * 0.7f, 1.0f), 9.0f, 640);
            }
        }
        TextureRegion textureRegion2 = this.puffRegion;
        Vector3 cpy3 = vector3.cpy().mulAdd(vector32, 0.01f);
        Checks.checkNotNullValue(cpy3, "mulAdd(...)");
        Vector3 vector34 = Vector3.Zero;
        Checks.checkNotNullValue(vector34, "Zero");
        // Flags 768 = 512 + 256 leave bit 128 clear, so this decal keeps the orientation set by
        // lookAt toward the point one unit along the normal. When the normal is nearly vertical,
        // the up vector switches to X because Y would be almost parallel to it.
        spawnDecal(this, textureRegion2, cpy3, 0.07f, 12.0f, vector34, 0.0f, new Color(1.0f, 1.0f, 1.0f, 0.9f), 0.0f, 768).lookAt(vector3.cpy().add(vector32), Math.abs(vector32.y) > 0.9f ? Vector3.X : Vector3.Y);
    }
}
