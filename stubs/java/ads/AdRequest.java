// Stand-in for the Google Mobile Ads AdRequest.
package ads;

import requests.RequestBuilder;

public final class AdRequest {
    public final RequestBuilder builder;

    public AdRequest(RequestBuilder builder) {
        this.builder = builder;
    }
}
