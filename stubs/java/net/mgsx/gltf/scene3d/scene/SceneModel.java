// Stand-in for gdx-gltf's SceneModel, written from the game's calls (CounterTerrorGame, GameStep,
// Enemy): it holds the libGDX Model that a loader built from a glTF scene.
package net.mgsx.gltf.scene3d.scene;

import com.badlogic.gdx.graphics.g3d.Model;

public class SceneModel {
    public Model model;

    public SceneModel(Model model) {
        this.model = model;
    }
}
