// Stand-in for the GMA SDK log (zzm): writes to android.util.Log under the tag "Ads".
package util;

import android.util.Log;

public final class SdkLog {
    private SdkLog() {
    }

    public static void debug(String message) {
        Log.d("Ads", message);
    }

    public static void warn(String message, Throwable th) {
        Log.w("Ads", message, th);
    }
}
