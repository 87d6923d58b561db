// Stand-in for the expressions the compiler outlined from GameUi into small static helpers
// (string building and layout sums).
package helpers;

public final class Util {
    private Util() {
    }

    /** a * s + y + h: the top of a row of height h placed a * s above y. */
    public static float layoutOffset(int a, float s, float y, float h) {
        return a * s + y + h;
    }

    /** The prefix followed by the number, e.g. ("map", 2) gives "map2". */
    public static String withPrefix(int value, String prefix) {
        return prefix + value;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
