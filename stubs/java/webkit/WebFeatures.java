// Stand-in for androidx.webkit's WebViewFeatureInternal: a WebView feature asked of the WebView's support-library glue.
package webkit;

public final class WebFeatures {
    public static final WebFeatures payloadFeature = new WebFeatures("WEB_MESSAGE_ARRAY_BUFFER");

    public final String name;

    public WebFeatures(String name) {
        this.name = name;
    }

    /** The support-library glue of the WebView is not part of this build, so it reports no feature. */
    public boolean isSupported() {
        return false;
    }
}
