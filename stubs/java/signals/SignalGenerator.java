// Stand-in for the GMA signal generator: the web view for signal collection is not loaded (it comes from a Google server).
package signals;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class SignalGenerator {
    public Object pingTarget;
    public final AtomicInteger initAttempts = new AtomicInteger();
    public final AtomicBoolean initialized = new AtomicBoolean();

    public void initializeWebView() {
        Log.d("Ads", "The web view for signal collection is not loaded in this build.");
    }
}
