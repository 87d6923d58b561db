// Stand-in for gdx-gltf's DirectionalLightEx, written from the game's calls (CounterTerrorGame,
// GameStep): a libGDX DirectionalLight with an intensity. SceneManager.render scales the colour by
// the intensity while it draws, since libGDX's default shader reads only the colour.
package net.mgsx.gltf.scene3d.lights;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.math.Vector3;

public class DirectionalLightEx extends DirectionalLight {
    /**
     * Only this stub's SceneManager.render reads it, scaling the colour for one frame.
     */
    public float intensity = 1f;

    @Override
    public DirectionalLightEx set(Color color, Vector3 direction) {
        super.set(color, direction);
        return this;
    }
}
