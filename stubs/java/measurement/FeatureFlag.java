// Stand-in for a Firebase Analytics feature flag (GMS measurement) with its default value.
package measurement;

public final class FeatureFlag {
    public final boolean defaultValue;

    public FeatureFlag(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }
}
