// Stand-in for Dagger's Preconditions.checkNotNullFromProvides.
package inject;

public final class Checks {
    private Checks() {
    }

    public static Object verify(Object value) {
        if (value == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
