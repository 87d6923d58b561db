// Stand-in for UMP's OnConsentInfoUpdateSuccessListener.
package callbacks;

public interface ResumeCallback {
    void onRequestAd();
}
