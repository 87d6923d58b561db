// Stand-in for the Google Mobile Ads AdRequest.Builder (built with the SDK's kind number 16).
package requests;

public final class RequestBuilder {
    public final int kind;

    public RequestBuilder(int kind) {
        this.kind = kind;
    }
}
