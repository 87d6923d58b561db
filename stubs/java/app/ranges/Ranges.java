// Stand-in for Kotlin's range helpers (coerceIn, coerceAtMost).
package app.ranges;

public final class Ranges {
    private Ranges() {
    }

    /** The value held within [min, max]. */
    public static float clamp(float value, float min, float max) {
        if (min > max) throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        return value < min ? min : Math.min(value, max);
    }

    /** The value, or max when it is greater. */
    public static int atMost(int value, int max) {
        return Math.min(value, max);
    }
}
