// Stand-in for the Kotlin runtime's null and state checks (kotlin.jvm.internal.Intrinsics), under the
// names the game's files call them by.
package app.checks;

public final class Checks {
    private Checks() {
    }

    /** A lateinit property read before it was set. */
    public static void throwUninitialized(String name) {
        // Throws IllegalStateException, where Kotlin throws UninitializedPropertyAccessException.
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }

    public static void uninitialized(String name) {
        throwUninitialized(name);
    }

    /** A platform call's result that Kotlin treats as non-null. */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    public static void checkNotNullValue(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    public static void checkValue(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    public static void requireValue(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    /** A non-null parameter given null. */
    public static void checkNotNullParameter(Object value, String name) {
        // The message names only the parameter; Kotlin's also names the calling method.
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static void checkParameter(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    public static void checkParameterNotNull(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    public static void requireParam(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    public static void checkNotNull(Object value) {
        if (value == null) throw new NullPointerException();
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
