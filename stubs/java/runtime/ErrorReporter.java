// Stand-in for the GMA error reporter: no report reaches a server; each one goes to android.util.Log.
package runtime;

import android.util.Log;

public final class ErrorReporter {
    public void report(String where, Throwable th) {
        Log.w("Ads", where, th);
    }
}
