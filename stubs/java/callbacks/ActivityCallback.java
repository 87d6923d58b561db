// Stand-in for UMP's OnConsentInfoUpdateFailureListener.
package callbacks;

public interface ActivityCallback {
    void onFinish();
}
