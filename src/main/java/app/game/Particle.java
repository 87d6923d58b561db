/*
 * Holds one decal with its motion and lifetime. life is the only field that is reassigned;
 * velocity is final but its contents change in place.
 */
package app.game;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector3;

/**
 * One live decal of ImpactEffects. life counts down from maxLife; the
 * game moves the decal by velocity, pulls velocity down by gravity, widens it by growth per second
 * and fades its alpha, and turns billboards toward the camera.
 */
public final class Particle {
    public final Decal decal;
    public float life;
    /**
     * Kept alongside life so the fraction of life left can be formed. For example, 0.3 left of 0.6
     * is half.
     */
    public final float maxLife;
    public final Vector3 velocity;
    public final float growth;
    public final boolean billboard;
    public final float alpha;
    public final float gravity;

    public Particle(Decal decal, float life, float maxLife, Vector3 velocity, float growth, boolean billboard, float alpha, float gravity) {
        this.decal = decal;
        this.life = life;
        this.maxLife = maxLife;
        this.velocity = velocity;
        this.growth = growth;
        this.billboard = billboard;
        this.alpha = alpha;
        this.gravity = gravity;
    }
}
