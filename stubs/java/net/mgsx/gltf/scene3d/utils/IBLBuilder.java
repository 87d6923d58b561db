// Stand-in for gdx-gltf's IBLBuilder, written from the game's calls (CounterTerrorGame): it makes
// plain cube maps from four colours. The top face is the far sky colour, the bottom face the far
// ground colour, and each side runs from the far sky colour (top) through the near sky colour and
// the near ground colour (horizon) to the far ground colour (bottom). No light is integrated.
package net.mgsx.gltf.scene3d.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.utils.Disposable;

public class IBLBuilder implements Disposable {
    public final Color nearSkyColor = new Color(0.7f, 0.8f, 1f, 1f);
    public final Color farSkyColor = new Color(0.3f, 0.5f, 0.9f, 1f);
    public final Color nearGroundColor = new Color(0.5f, 0.45f, 0.4f, 1f);
    public final Color farGroundColor = new Color(0.3f, 0.27f, 0.25f, 1f);
    // Kept from createOutdoor; this stand-in draws no sun into the maps.
    private final DirectionalLight sun;

    private IBLBuilder(DirectionalLight sun) {
        this.sun = sun;
    }

    public static IBLBuilder createOutdoor(DirectionalLight sun) {
        return new IBLBuilder(sun);
    }

    /** The environment seen as the sky box, {@code size} pixels a face. */
    public Cubemap buildEnvMap(int size) {
        return build(size);
    }

    /** The diffuse environment, {@code size} pixels a face. */
    public Cubemap buildIrradianceMap(int size) {
        return build(size);
    }

    /** The specular environment; the argument is a mip level count, the face size is 2^(levels-1). */
    public Cubemap buildRadianceMap(int mipMapLevels) {
        return build(1 << Math.max(0, Math.min(mipMapLevels, 10) - 1));
    }

    private Cubemap build(int size) {
        size = Math.max(1, size);
        Pixmap top = solid(size, farSkyColor);
        Pixmap bottom = solid(size, farGroundColor);
        Pixmap side = gradient(size);
        // Order: +X, -X, +Y (top), -Y (bottom), +Z, -Z. The four sides share one image.
        Cubemap cubemap = new Cubemap(side, side, top, bottom, side, side, false);
        cubemap.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The cube map has uploaded the pixels; the pixmaps are not needed any more.
        side.dispose();
        top.dispose();
        bottom.dispose();
        return cubemap;
    }

    private static Pixmap solid(int size, Color color) {
        Pixmap p = new Pixmap(size, size, Pixmap.Format.RGBA8888);
        p.setColor(color.r, color.g, color.b, 1f);
        p.fill();
        return p;
    }

    private Pixmap gradient(int size) {
        Pixmap p = new Pixmap(size, size, Pixmap.Format.RGBA8888);
        Color c = new Color();
        for (int y = 0; y < size; y++) {
            // Row 0 is the top of a side face.
            float v = size == 1 ? 0.5f : y / (float) (size - 1);
            if (v < 0.5f) {
                c.set(farSkyColor).lerp(nearSkyColor, v * 2f);
            } else {
                c.set(nearGroundColor).lerp(farGroundColor, (v - 0.5f) * 2f);
            }
            p.setColor(c.r, c.g, c.b, 1f);
            p.drawLine(0, y, size - 1, y);
        }
        return p;
    }

    @Override
    public void dispose() {
        // Nothing is held between builds.
    }
}
