// Stand-in for the Google Mobile Ads InitializationStatus handed to the initialisation listener.
package listeners;

public final class AdsCallback {
}
