// Stand-in for UMP's screen inset sent with a consent request.
package consent.form;

public final class ScreenInset {
    public Integer top;
    public Integer left;
    public Integer right;
    public Integer bottom;
}
