// Stand-in for Kotlin's Unit: the value of a call that returns nothing.
package runtime;

public final class NoValue {
    public static final NoValue INSTANCE = new NoValue();

    private NoValue() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
