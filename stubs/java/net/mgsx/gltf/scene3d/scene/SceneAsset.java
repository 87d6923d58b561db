// Stand-in for gdx-gltf's SceneAsset, written from the game's calls (CounterTerrorGame, GameStep,
// Enemy, Arena): what GLBLoader and GLTFLoader return. dispose() frees the model with its meshes and
// textures.
package net.mgsx.gltf.scene3d.scene;

import com.badlogic.gdx.utils.Disposable;

public class SceneAsset implements Disposable {
    public SceneModel scene;

    public SceneAsset(SceneModel scene) {
        this.scene = scene;
    }

    @Override
    public void dispose() {
        if (scene != null && scene.model != null) scene.model.dispose();
    }
}
