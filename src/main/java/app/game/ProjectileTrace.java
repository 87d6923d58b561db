package app.game;

import com.badlogic.gdx.math.Vector3;

/**
 * Both vectors are kept by reference. The life defaults to 0.06 seconds.
 */
public final class ProjectileTrace {
    public final Vector3 end;
    public final Vector3 start;
    public float life = 0.06f;

    public ProjectileTrace(Vector3 start, Vector3 end) {
        this.start = start;
        this.end = end;
    }
}
