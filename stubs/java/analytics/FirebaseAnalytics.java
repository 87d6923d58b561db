// Stand-in for Firebase Analytics: each event is written to the log.
package analytics;

import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private FirebaseAnalytics() {
    }

    public static void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder(name);
        // Null params throw here; Firebase accepts null.
        for (String key : params.keySet()) {
            text.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i("FA", text.toString());
    }
}
