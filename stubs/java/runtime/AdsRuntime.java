// Stand-in for the Google Mobile Ads runtime singleton and its error reporter.
package runtime;

public final class AdsRuntime {
    public static final AdsRuntime INSTANCE = new AdsRuntime();

    public final ErrorReporter errorReporter = new ErrorReporter();
}
