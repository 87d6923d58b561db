// Stand-in for FirebaseApp: the app instance, known by its persistence key.
package apps;

public final class ServiceProvider {
    public final String key;

    public ServiceProvider(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
