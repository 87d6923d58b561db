// Stand-in for the Google Mobile Ads wrapper that forwards full-screen events to a FullScreenContentCallback.
package remote;

import ads.FullScreenCallback;

public final class ContentCallbackWrapper {
    public final FullScreenCallback callback;

    public ContentCallbackWrapper(FullScreenCallback callback) {
        this.callback = callback;
    }

    public void onDismissed() {
        callback.onDismissed();
    }
}
