// Stand-in for Firebase Analytics' session manager (GMS measurement): works on a worker thread of its hub.
package measurement;

import android.os.Looper;

public final class SessionManager {
    public final MeasurementHub hub;

    public SessionManager(MeasurementHub hub) {
        this.hub = hub;
    }

    public void checkOnWorkerThread() {
        if (Looper.getMainLooper() == Looper.myLooper()) throw new IllegalStateException("Call expected from worker thread");
    }

    public void checkInitialized() {
        if (hub == null) throw new IllegalStateException("Not initialized");
    }
}
