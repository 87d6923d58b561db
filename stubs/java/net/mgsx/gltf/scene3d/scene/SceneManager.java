// Stand-in for gdx-gltf's SceneManager, written from the game's calls (CounterTerrorGame, GameStep,
// Enemy, ConsentController): it keeps a camera, an environment, a sky box and a list of scenes, and
// draws them with libGDX's own ModelBatch and default shader. There is no PBR shading and no shadow
// pass; the PBR base colour is mirrored into libGDX's diffuse attributes so that the default shader
// shows it, and a DirectionalLightEx's colour is scaled by its intensity while it draws.
package net.mgsx.gltf.scene3d.scene;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.DirectionalLightsAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.utils.Array;
import net.mgsx.gltf.scene3d.attributes.PBRColorAttribute;
import net.mgsx.gltf.scene3d.attributes.PBRTextureAttribute;
import net.mgsx.gltf.scene3d.lights.DirectionalLightEx;

public class SceneManager {
    public final Environment environment = new Environment();
    public Camera camera;
    private final Array<Scene> scenes = new Array<>();
    private final Array<Color> savedColors = new Array<>();
    private SceneSkybox skyBox;
    private ModelBatch batch;

    public SceneManager() {
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * The ambient light level. The image-based light it stands for adds light of the sky colours;
     * with libGDX's default shader an ambient colour of half the level comes close.
     */
    public void setAmbientLight(float lum) {
        float v = lum * 0.5f;
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, v, v, v, 1f));
    }

    public void setSkyBox(SceneSkybox skyBox) {
        this.skyBox = skyBox;
    }

    public void addScene(Scene scene) {
        if (scene == null || scenes.contains(scene, true)) return;
        for (Material material : scene.modelInstance.materials) {
            mirrorBaseColor(material);
        }
        scenes.add(scene);
    }

    public void removeScene(Scene scene) {
        scenes.removeValue(scene, true);
    }

    /** Advances every scene's animations and the sky box. */
    public void update(float delta) {
        for (Scene scene : scenes) {
            if (scene.animationController != null) scene.animationController.update(delta);
        }
        if (skyBox != null && camera != null) skyBox.update(camera, delta);
    }

    public void render() {
        if (camera == null) return;
        if (skyBox != null) skyBox.render();
        if (batch == null) batch = new ModelBatch();
        // The colours are scaled just for this frame and put back in the finally block; without
        // the restore, an intensity of 2 would double the colour again on every call.
        applyIntensities();
        try {
            batch.begin(camera);
            for (Scene scene : scenes) {
                batch.render(scene.modelInstance, environment);
            }
            batch.end();
        } finally {
            restoreColors();
        }
    }

    public void updateViewport(float width, float height) {
        if (camera == null) return;
        camera.viewportWidth = width;
        camera.viewportHeight = height;
        camera.update(true);
    }

    private static void mirrorBaseColor(Material material) {
        // Runs only from addScene, and ColorAttribute copies the colour, so a base colour changed
        // after the scene is added never reaches the default shader, unlike gdx-gltf's shader,
        // which reads BaseColorFactor every draw.
        Attribute baseColor = material.get(PBRColorAttribute.BaseColorFactor);
        if (baseColor != null && !material.has(ColorAttribute.Diffuse)) {
            material.set(ColorAttribute.createDiffuse(((ColorAttribute) baseColor).color));
        }
        Attribute baseTexture = material.get(PBRTextureAttribute.BaseColorTexture);
        if (baseTexture != null && !material.has(TextureAttribute.Diffuse)) {
            TextureAttribute source = (TextureAttribute) baseTexture;
            material.set(new TextureAttribute(TextureAttribute.Diffuse, source.textureDescription, source.offsetU,
                    source.offsetV, source.scaleU, source.scaleV, 0));
        }
    }

    private void applyIntensities() {
        savedColors.clear();
        DirectionalLightsAttribute lights = environment.get(DirectionalLightsAttribute.class, DirectionalLightsAttribute.Type);
        if (lights == null) return;
        for (DirectionalLight light : lights.lights) {
            savedColors.add(new Color(light.color));
            if (light instanceof DirectionalLightEx) {
                float k = ((DirectionalLightEx) light).intensity;
                light.color.set(light.color.r * k, light.color.g * k, light.color.b * k, light.color.a);
            }
        }
    }

    private void restoreColors() {
        DirectionalLightsAttribute lights = environment.get(DirectionalLightsAttribute.class, DirectionalLightsAttribute.Type);
        if (lights == null) return;
        // Restores by index, so the light list must not change between applyIntensities and this
        // call.
        for (int i = 0; i < lights.lights.size && i < savedColors.size; i++) {
            lights.lights.get(i).color.set(savedColors.get(i));
        }
        savedColors.clear();
    }
}
