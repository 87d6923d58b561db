// Stand-in for gdx-gltf's DirectionalShadowLight, written from the game's calls (CounterTerrorGame,
// GameStep): a DirectionalLightEx that keeps its shadow settings and centre. It renders no shadows.
package net.mgsx.gltf.scene3d.lights;

import com.badlogic.gdx.math.Vector3;

/**
 * The sizes and near/far values are only stored: unlike gdx-gltf's class, no frame buffer or
 * shadow camera is made.
 */
public class DirectionalShadowLight extends DirectionalLightEx {
    public final int shadowMapWidth;
    public final int shadowMapHeight;
    public final float shadowViewportWidth;
    public final float shadowViewportHeight;
    public final float near;
    public final float far;
    public final Vector3 center = new Vector3();

    public DirectionalShadowLight(int shadowMapWidth, int shadowMapHeight, float shadowViewportWidth,
                                  float shadowViewportHeight, float near, float far) {
        this.shadowMapWidth = shadowMapWidth;
        this.shadowMapHeight = shadowMapHeight;
        this.shadowViewportWidth = shadowViewportWidth;
        this.shadowViewportHeight = shadowViewportHeight;
        this.near = near;
        this.far = far;
    }

    public DirectionalShadowLight setCenter(Vector3 center) {
        this.center.set(center);
        return this;
    }
}
