// Stand-in for the Google Mobile Ads remote ad manager of an interstitial: it holds the content callback.
package remote;

import android.os.RemoteException;

public final class RemoteAdService {
    public ContentCallbackWrapper contentCallback;

    public void setContentCallback(ContentCallbackWrapper callback) throws RemoteException {
        this.contentCallback = callback;
    }
}
