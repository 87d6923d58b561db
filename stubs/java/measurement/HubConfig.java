// Stand-in for Firebase Analytics' configuration (GMS measurement): no remote configuration, so flags keep their defaults.
package measurement;

public final class HubConfig {
    public boolean isFlagEnabled(String appId, FeatureFlag flag) {
        return flag.defaultValue;
    }
}
