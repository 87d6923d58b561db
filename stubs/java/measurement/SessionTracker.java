// Stand-in for Firebase Analytics' engagement tracker of the current session (GMS measurement).
package measurement;

import android.os.SystemClock;

public final class SessionTracker {
    public long startRealtime = SystemClock.elapsedRealtime();

    /** Starts counting the session's engagement time again from now. */
    public void reset() {
        startRealtime = SystemClock.elapsedRealtime();
    }
}
