/*
 * Stateless math helpers. delta wraps angle differences for turning, and rayPointDistance
 * intersects a ray with a sphere for hit tests.
 */
package geometry;

import com.badlogic.gdx.math.Vector3;

/**
 * Angle and ray helpers of the game.
 */
public final class AngleUtils {
    private AngleUtils() {
    }

    /**
     * The signed difference target - current in degrees, wrapped into [-180, 180), so turning by
     * it takes the short way round.
     */
    public static float delta(float target, float current) {
        // Java's % keeps the sign of the dividend, so d starts in (-360, 360) and one correction
        // is enough. Target 10, current 350: -340 becomes 20. Target 350, current 10: 340 becomes
        // -20.
        float d = (target - current) % 360.0f;
        if (d < -180.0f) {
            d += 360.0f;
        } else if (d >= 180.0f) {
            d -= 360.0f;
        }
        return d;
    }

    /**
     * Distance along the unit ray from origin in direction dir to where it enters the sphere of the
     * given centre and radius; negative when the ray misses it or the entry lies behind the origin.
     */
    public static float rayPointDistance(Vector3 origin, Vector3 dir, float cx, float cy, float cz, float radius) {
        float ox = origin.x - cx;
        float oy = origin.y - cy;
        float oz = origin.z - cz;
        // Because dir has length 1, the quadratic t² + 2bt + c = 0 needs no leading coefficient. A
        // dir that is not unit length gives wrong distances.
        float b = ox * dir.x + oy * dir.y + oz * dir.z;
        float c = ox * ox + oy * oy + oz * oz - radius * radius;
        float disc = b * b - c;
        if (disc < 0.0f) {
            return -1.0f;
        }
        // Example: origin (0,0,0), dir (1,0,0), centre (5,0,0), radius 1 gives b = -5, c = 24,
        // disc = 1, result 4. When the origin is inside the sphere, c < 0 and the result is
        // negative.
        return -b - (float) Math.sqrt(disc);
    }
}
