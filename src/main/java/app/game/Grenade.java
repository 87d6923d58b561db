/*
 * Mutable state of one live grenade. Position, velocity, fuse and resting are advanced by the
 * per-frame update, while the spin fields only rotate the Scene for drawing.
 */
package app.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

import net.mgsx.gltf.scene3d.scene.Scene;

/**
 * One thrown grenade, moved each frame by ConsentController.updateEntities until its fuse runs
 * out. Position and velocity are the grenade's own vectors; the spin only turns the drawn model.
 */
public final class Grenade {
    public final GrenadeType kind;
    public final Vector3 position;
    public final Vector3 velocity;
    public float fuse;
    public final boolean thrownByPlayer;
    public final Scene scene;
    public boolean resting;
    public float spinSpeed;
    public float spinAngle;
    public final Vector3 spinAxis;

    public Grenade(GrenadeType kind, Vector3 position, Vector3 velocity, float fuse, boolean thrownByPlayer, Scene scene) {
        this.kind = kind;
        // The vectors are stored by reference, not copied, so the caller must not reuse them for
        // anything else.
        this.position = position;
        this.velocity = velocity;
        this.fuse = fuse;
        this.thrownByPlayer = thrownByPlayer;
        this.scene = scene;
        // Each grenade tumbles about its own random axis at one to two and a half turns a second
        // (degrees per second); every bounce keeps 60% of the spin.
        this.spinAxis = new Vector3(MathUtils.random(-1.0f, 1.0f), MathUtils.random(-1.0f, 1.0f), MathUtils.random(-1.0f, 1.0f)).nor();
        this.spinSpeed = MathUtils.random(360.0f, 900.0f);
    }
}
