// Stand-in for the Google Mobile Ads runtime singleton and its web-view factory.
package runtime;

import com.google.android.gms.internal.ads.sa;

public final class AdsRuntime {
    public static final AdsRuntime INSTANCE = new AdsRuntime();

    public sa webViewFactory;
    public final ErrorReporter errorReporter = new ErrorReporter();
}
