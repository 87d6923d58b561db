// Stand-in for a UMP Dagger module's static provision: the default component.
package inject;

public final class Defaults {
    public static final Defaults component = new Defaults();

    private Defaults() {
    }
}
