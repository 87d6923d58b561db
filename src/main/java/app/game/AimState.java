/*
 * Holds an aim position vector, kept as the instance passed in, with mutable x and y offsets.
 */
package app.game;

import com.badlogic.gdx.math.Vector3;

public final class AimState {
    public final Vector3 position;
    public float offsetX;
    public float offsetY;

    public AimState(Vector3 position) {
        this.position = position;
    }
}
