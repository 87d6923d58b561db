package app.game;

import com.badlogic.gdx.math.Vector3;

/**
 * Both vectors are kept by reference. The width defaults to 0.06.
 */
public final class ProjectileTrace {
    public final Vector3 end;
    public final Vector3 start;
    public float width = 0.06f;

    public ProjectileTrace(Vector3 start, Vector3 end) {
        this.start = start;
        this.end = end;
    }
}
