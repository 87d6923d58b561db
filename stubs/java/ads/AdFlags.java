// Stand-in for the GMA flag registry singleton (its flag values are read through `values`).
package ads;

public final class AdFlags {
    public static final AdFlags instance = new AdFlags();

    public final FlagValues values = new FlagValues();

    private AdFlags() {
    }
}
