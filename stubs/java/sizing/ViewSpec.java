// Stand-in for the Google Mobile Ads view size (width, height, kind) of a web view.
package sizing;

public final class ViewSpec {
    public final int width;
    public final int height;
    public final int kind;

    public ViewSpec(int width, int height, int kind) {
        this.width = width;
        this.height = height;
        this.kind = kind;
    }
}
