// Stand-in for Firebase Analytics' measurement hub (GMS measurement): holds its parts; nothing reaches a server.
package measurement;

public final class MeasurementHub {
    public final HubPrefs prefs = new HubPrefs();
    public final HubLogger logger = new HubLogger();
    public final HubConfig config = new HubConfig();
    public final EventRecorder eventRecorder = new EventRecorder();
    public final SessionTracker sessionTracker = new SessionTracker();
    public boolean enabled = true;

    public SessionTracker sessionTracker() {
        return sessionTracker;
    }

    public boolean isReady() {
        return enabled;
    }

    public static void requireInitialized(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }

    public static void requireLogger(Object logger) {
        if (logger == null) throw new IllegalStateException("Component not created");
    }

    public static void requireComponent(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }
}
