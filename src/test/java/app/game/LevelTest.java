/*
 * Builds the desert level through GameHost and GameStep 3, then checks the arena's meshes,
 * materials and shadow light, plus the lighting that GameStep 4 adds. It also checks the Arena
 * grid's answers for walking, ray hits, ground height, random spots, paths and sight. desert()
 * sets nextLevelIndex to 0 before the step, because the step loads whichever index comes next.
 */
package app.game;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.*;
import com.badlogic.gdx.graphics.g3d.attributes.*;
import com.badlogic.gdx.math.Vector3;
import java.util.*;
import net.mgsx.gltf.scene3d.attributes.*;
import net.mgsx.gltf.scene3d.scene.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The desert level as GameStep kinds 3 (loadLevel) and 4 (rebuildEnvironment) build it. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {
    /**
     * Each test starts a fresh host, so the desert level is loaded anew every time.
     */
    private static CounterTerrorGame desert() throws Exception {
        CounterTerrorGame game = GameHost.start().game;
        game.nextLevelIndex = 0;
        new GameStep(game, 3).invoke();
        return game;
    }

    @Test
    public void loadLevelBuildsOneTiledMeshPerMaterial() throws Exception {
        CounterTerrorGame game = desert();
        List<String> parts = new ArrayList<>();
        // The first mesh part of each scene is named after the material its mesh was built for,
        // one mesh per material.
        for (Object scene : game.getArena().objects) parts.add(((Scene) scene).modelInstance.model.meshParts.get(0).id);
        assertEquals("[floor, wall, stone, crate, concrete]", parts.toString());
        // The floor shows its top only, u running 1 per 4 units (sand's tile size).
        Model floor = ((Scene) game.getArena().objects.get(0)).modelInstance.model;
        // The floor is one quad, 4 vertices of 12 floats each. v[10] and v[22] are the u of the
        // first two vertices; 48 + 8 = 56 units at 4 per tile gives a span of 14.
        float[] v = new float[48];
        floor.meshes.get(0).getVertices(v);
        assertEquals(4, floor.meshes.get(0).getNumVertices());
        assertEquals((48 + 8) / 4f, v[22] - v[10], 1e-4f);
        Material sand = floor.materials.get(0);
        // The sand texture repeats along u, so u values past 1 tile it.
        assertEquals(Texture.TextureWrap.Repeat, sand.get(TextureAttribute.class, PBRTextureAttribute.BaseColorTexture).textureDescription.texture.getUWrap());
        assertEquals(((MaterialProps) game.getCurrentLevel().materials.get("sand")).tint, sand.get(ColorAttribute.class, PBRColorAttribute.BaseColorFactor).color);
        assertEquals("ffedccff 2.2", game.shadowLight.color + " " + game.shadowLight.intensity);
        // Another map replaces the level; the same one again keeps it.
        game.nextLevelIndex = 2;
        new GameStep(game, 3).invoke();
        Arena mansion = game.getArena();
        assertEquals("mansion 13", mansion.layout.mapName + " " + mansion.objects.size());
        new GameStep(game, 3).invoke();
        assertSame(mansion, game.getArena());
    }

    @Test
    public void rebuildEnvironmentLightsBothScenesAndSetsTheSky() throws Exception {
        CounterTerrorGame game = desert();
        new GameStep(game, 4).invoke();
        // The world and weapon scene managers share the same irradiance, radiance and BRDF maps.
        for (SceneManager manager : new SceneManager[]{game.getSceneManager(), game.weaponSceneManager}) {
            assertSame(game.irradianceMap, ((CubemapAttribute) manager.environment.get(PBRCubemapAttribute.DiffuseEnv)).textureDescription.texture);
            assertSame(game.radianceMap, ((CubemapAttribute) manager.environment.get(PBRCubemapAttribute.SpecularEnv)).textureDescription.texture);
            assertSame(game.brdfLookup, ((TextureAttribute) manager.environment.get(PBRTextureAttribute.BRDFLUTTexture)).textureDescription.texture);
        }
        // The sky faces go by hidden names (CTG:329-330), sky/desert_.jpg, not there: the env map is the sky.
        assertNull(game.customSkybox);
        // With no custom skybox for the desert, the skybox draws envMap.
        assertSame(game.envMap, game.skybox.cubemap);
        Object first = game.envMap;
        new GameStep(game, 4).invoke();
        // A second rebuild makes a new envMap rather than reusing the first one.
        assertNotSame(first, game.envMap);
    }

    @Test
    public void navGridAnswersWalkingShootingAndStanding() throws Exception {
        Arena grid = desert().getArena();
        // The grid is 96 by 128 cells, and its first box is the floor.
        assertEquals("96 128 floor", grid.cols + " " + grid.rows + " " + grid.boxes.get(0).kind);
        // Free at the start; not in a hut nor off the map.
        assertTrue(grid.isWalkable(24, 3));
        // Cell (9, 27) lies inside a hut, and −1 is off the map.
        assertFalse(grid.isWalkable(9, 27) || grid.isWalkable(-1, 3));
        // A knee-high shot hits the low stone wall (z 12) on its near face.
        Vector3 normal = new Vector3();
        // Cast from z 3 along +Z, the ray meets the wall's near face at z 12 after 9 units, and
        // the normal faces back along −Z.
        assertEquals(9f, grid.raycast(new Vector3(10, 0.5f, 3), Vector3.Z, normal, 100), 1e-4f);
        assertEquals(new Vector3(0, 0, -1), normal);
        // A point just inside the wall reads as stone; surfaceFor maps stone to stone and floor to
        // dust.
        assertEquals("stone stone dust", grid.kindAt(new Vector3(10, 0.5f, 12.03f)) + " " + grid.surfaceFor("stone") + " " + grid.surfaceFor("floor"));
        // Ground height: the top of the crate there.
        assertEquals(1.2f, grid.surfaceHeightBelow(22, 16, 1.5f, 0), 1e-4f);
        Vector3 spot = new Vector3();
        assertTrue(grid.findRandomSpot(new Vector3(24, 0, 3), spot, 4));
        // The spot is walkable and within 5.66 of the start, just above 4√2 ≈ 5.657.
        assertTrue(grid.isWalkable(spot.x, spot.z) && spot.dst(24, 0, 3) < 5.66f);
    }

    @Test
    public void pathGoesRoundAWallAndTheWallBlocksSight() throws Exception {
        Arena grid = desert().getArena();
        // The wall on z 42..43 (3.6 high) has its one gap over x 19..25.
        ArrayList<Vector3> path = new ArrayList<>();
        // Straight from z 38 to z 50 at x 5 would cross the wall, so the path must detour, and it
        // ends exactly on the goal.
        assertTrue(grid.findPath(5, 38, 5, 50, path));
        assertEquals(new Vector3(5, 0, 50), path.get(path.size() - 1));
        // Every leg that crosses the wall's line crosses it in the gap.
        Vector3 from = new Vector3(5, 0, 38);
        for (Vector3 to : path) {
            // A leg crosses the wall's centre line z 42.5 when its ends lie on opposite sides,
            // that is when the product of their offsets is negative. The crossing x is then
            // interpolated: from (5, 38) to (22, 45) it is 5 + 17 × 4.5/7 ≈ 15.9, which would
            // fail.
            if ((from.z - 42.5f) * (to.z - 42.5f) < 0) {
                float x = from.x + (to.x - from.x) * (42.5f - from.z) / (to.z - from.z);
                assertTrue("crosses at x " + x, x > 19 && x < 25);
            }
            from = to;
        }
        // At eye height 1.6 the tall wall blocks sight at x 5, while the gap at x 22 lets it
        // through.
        assertFalse(grid.hasLineOfSight(new Vector3(5, 1.6f, 38), new Vector3(5, 1.6f, 50)));
        assertTrue(grid.hasLineOfSight(new Vector3(22, 1.6f, 38), new Vector3(22, 1.6f, 50)));
        // The low stone wall (1.1) hides a crouching body, not a standing head.
        assertTrue(grid.hasLineOfSight(new Vector3(10, 1.6f, 5), new Vector3(10, 1.6f, 20)));
        assertFalse(grid.hasLineOfSight(new Vector3(10, 0.6f, 5), new Vector3(10, 0.6f, 20)));
    }
}
