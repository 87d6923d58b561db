// Stand-in for gdx-gltf's Scene, written from the game's calls (CounterTerrorGame, GameStep, Enemy,
// ConsentController): a libGDX ModelInstance plus, when the model has animations, a libGDX
// AnimationController over it. SceneManager.update advances the controller.
package net.mgsx.gltf.scene3d.scene;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;

public class Scene {
    public final ModelInstance modelInstance;
    public AnimationController animationController;

    public Scene(SceneModel sceneModel) {
        this(new ModelInstance(sceneModel.model));
    }

    public Scene(ModelInstance modelInstance) {
        this.modelInstance = modelInstance;
        if (modelInstance.animations.size > 0) {
            this.animationController = new AnimationController(modelInstance);
        }
    }
}
