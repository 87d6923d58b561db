// Stand-in for the arithmetic and message helpers that the compiler outlined from the game's code.
package app.ops;

public final class ArithmeticOps {
    private ArithmeticOps() {
    }

    /** d - a * b * c */
    public static float productOffset(float a, float b, float c, float d) {
        return d - a * b * c;
    }

    /** (a - b) * c + d */
    public static float lerpTerm(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    /** a * b * c + d */
    public static float productPlus(float a, float b, float c, float d) {
        return a * b * c + d;
    }

    public static StringBuilder concatMessage(String before, int value, String after) {
        return new StringBuilder().append(before).append(value).append(after);
    }
}
