// Stand-in for the Google Mobile Ads LoadAdError.
package ads;

/**
 * Unlike LoadAdError, holds no domain or response info.
 */
public final class LoadError {
    public final int code;
    public final String message;

    public LoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError(code=" + code + ", message=" + message + ")";
    }
}
