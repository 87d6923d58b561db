/*
 * Starts the game host and checks what loading has built by the time the frames stop on the body
 * font in GameUi.resize. This covers cameras, scene managers, soldier animations, weapon view
 * models and muzzles, and grenade scenes. A second test checks that launch-intent extras become
 * float start overrides and steer the map and rifle choices.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.math.Vector3;
import java.util.ArrayList;
import java.util.List;
import net.mgsx.gltf.scene3d.scene.SceneAsset;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void opensAndRunsOneLoadingStepAFrameUpToTheHiddenFontPath() throws Exception {
        GameHost host = GameHost.start();
        CounterTerrorGame game = host.game;

        // Frame 1 draws the loading screen; frames 2 to 8 run steps 6, 7, 8, 9, 10, 11 and 12; the
        // ninth frame runs step 0, whose GameUi.resize opens the body font at a hidden (empty) path.
        assertEquals(8, host.device.frames);
        assertEquals(7, game.loadingScreen.selected);
        // host.stop holds the exception that ended the frame loop.
        assertNotNull(host.stop);
        assertTrue(stackMentions(host.stop, "GameUi", "resize"));

        assertEquals(72f, game.getCamera().fieldOfView, 0f);
        assertEquals(58f, game.weaponCamera.fieldOfView, 0f);
        assertNotNull(game.getSceneManager());
        assertNotNull(game.weaponSceneManager);

        // Each soldier asset must have every animation the game plays and a weapon node, searched
        // recursively.
        assertEquals(3, game.soldierAssets.size());
        for (Object asset : game.soldierAssets) {
            Model model = ((SceneAsset) asset).scene.model;
            List<String> names = new ArrayList<>();
            for (Animation a : model.animations) names.add(a.id);
            for (String played : new String[]{"idle_neutral_01", "walk_neutral_01", "run_fast_01", "death_back", "death_fwd"}) {
                assertTrue(played + " in " + names, names.contains(played));
            }
            assertNotNull(model.getNode("weapon", true));
        }

        assertEquals(Weapons.ALL.size(), game.viewModelScenes.size());
        for (Object weapon : Weapons.ALL) {
            String id = ((ProjectileDef) weapon).id;
            assertNotNull(game.viewModelScenes.get(id));
            Vector3 muzzle = (Vector3) game.muzzlePoints.get(id);
            // A negative z puts the muzzle in front of the view model, more than 0.1 ahead.
            assertTrue(id + " muzzle " + muzzle, muzzle.z < -0.1f);
        }

        assertNotNull(game.getAudio());
        assertNotNull(game.getPlayer());
        assertNotNull(game.getGrenades());
        for (GrenadeType type : GrenadeType.values()) assertNotNull(game.grenadeScenes.get(type));
    }

    @Test
    public void launchExtrasBecomeFloatStartOverrides() throws Exception {
        Intent intent = new Intent().putExtra("map", "2").putExtra("gun", "1").putExtra("note", "text");
        GameHost host = GameHost.start(intent);

        // Numeric extras are stored as floats. The non-numeric "note" is left out.
        assertEquals(2f, (Float) ResourceCache.cache.get("map"), 0f);
        assertNull(ResourceCache.cache.get("note"));
        // Step 6 takes the map override over the saved map; step 10 the rifle override.
        assertEquals(2, host.game.nextLevelIndex);
        assertEquals(((ProjectileDef) Weapons.PRIMARIES.get(1)).id, host.game.selectedWeapon);
    }

    private static boolean stackMentions(Throwable t, String className, String method) {
        // The class is matched by suffix, so package-qualified names match too.
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.getClassName().endsWith(className) && e.getMethodName().equals(method)) return true;
        }
        return false;
    }
}
