/*
 * Checks the button nine-patches and badge shapes the game paints in code, once GameHost.start has
 * brought it up. It builds the pressed and unpressed gold patches, stores them in
 * ShaderUtils.themes so getPatch must return the stored object, and checks texture and border
 * sizes. It then samples the per-pixel shaders directly and reads alpha from the packed RGBA8888
 * ints they return.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import kotlin.Pair;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The UI art that GameStep 0 makes in code once resize has its fonts (the hidden path stops it). */
@RunWith(RobolectricTestRunner.class)
public class UiArtTest {
    @Test
    public void themedButtonsAndBadgesArePaintedInCode() throws Exception {
        GameHost.start();
        ThemeColor gold = ThemeColor.GOLD;
        NinePatch up = ShaderUtils.instance.buildPatch(gold, false);
        NinePatch down = ShaderUtils.instance.buildPatch(gold, true);
        // getPatch must answer from this cache and not build a new patch, giving the second of the
        // pair when pressed.
        ShaderUtils.themes.put(gold, new Pair(up, down));
        assertSame(down, ShaderUtils.getPatch(gold, true));
        // The face is 96 px square; the shadow below it is 10 px deep, 3 px when pressed.
        assertEquals(106, up.getTexture().getHeight());
        assertEquals(99, down.getTexture().getHeight());
        assertEquals(40f, up.getBottomHeight(), 0f);

        // The button face as createPatch paints it for buildPatch(GOLD, false).
        ModeShader fill = new ModeShader(0, gold);
        TrailShader face = new TrailShader(10, 96, 106, 26, gold.glow, fill, 2.5f, -171, true);
        assertEquals(gold.primary, fill.invoke(0, 0f));
        assertEquals(0f, alpha(face.invoke(0, 0)), 0f);                   // rounded corner
        // Row 48 is sampled at its centre, 48.5 of 96 px down, so the face there matches the fill
        // at that fraction.
        assertEquals(fill.invoke(48, 48.5f / 96f), face.invoke(48, 48));  // gradient in the middle
        // y = 100 lies below the 96 px face but inside the 106 px texture, so it falls in the
        // shadow.
        assertEquals(gold.glow, face.invoke(48, 100));                     // shadow under the face

        RingShader disc = new RingShader(977688288, 269819112, -96);
        assertTrue(alpha(disc.invoke(80, 80)) > 0.8f);
        assertEquals(0f, alpha(disc.invoke(2, 2)), 0f);
        RadialShader star = new RadialShader(-2798849, -259391233);
        assertTrue(alpha(star.invoke(63, 19)) > 0.9f);                     // the top point, 45 px up
        assertEquals(0f, alpha(star.invoke(37, 27)), 0f);                  // 45 px out between points
    }

    /**
     * Shader results are boxed ints in RGBA8888; libGDX's Color(int) unpacks them into components.
     */
    private static float alpha(Object rgba8888) {
        return new Color((Integer) rgba8888).a;
    }
}
