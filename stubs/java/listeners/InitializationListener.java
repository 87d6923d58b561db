// Stand-in for the Google Mobile Ads OnInitializationCompleteListener.
package listeners;

public interface InitializationListener {
    void initAds(AdsCallback status);
}
