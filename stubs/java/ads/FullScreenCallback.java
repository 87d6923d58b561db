// Stand-in for the Google Mobile Ads FullScreenContentCallback.
package ads;

public abstract class FullScreenCallback {
    public abstract void onDismissed();

    public abstract void onShowFailed(AdError error);
}
