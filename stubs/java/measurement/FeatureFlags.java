// Stand-in for Firebase Analytics' feature-flag table (GMS measurement).
package measurement;

public final class FeatureFlags {
    /** Whether session events carry the elapsed realtime; off by default. */
    public static final FeatureFlag sessionElapsedTime = new FeatureFlag(false);

    private FeatureFlags() {
    }
}
