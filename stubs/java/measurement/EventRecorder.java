// Stand-in for Firebase Analytics' event recorder (GMS measurement): nothing is uploaded; events go to android.util.Log.
package measurement;

import android.os.Bundle;
import android.util.Log;

public final class EventRecorder {
    public void setUserProperty(long timeMillis, Object value, String origin, String name) {
        Log.d("FA", "user property " + name + " = " + value + " (" + origin + ", " + timeMillis + ")");
    }

    public void logEvent(long timeMillis, long elapsedRealtime, Bundle params, String origin, String name) {
        Log.d("FA", "event " + name + " " + params + " (" + origin + ", " + timeMillis + ", " + elapsedRealtime + ")");
    }
}
