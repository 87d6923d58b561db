// Stand-in for one level of Firebase Analytics' logger (GMS measurement): writes to android.util.Log.
package measurement;

import android.util.Log;

public final class LogChannel {
    public final String tag;

    public LogChannel(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        Log.v(tag, message);
    }

    public void logWithValue(Object value, String message) {
        Log.v(tag, message + ": " + value);
    }
}
