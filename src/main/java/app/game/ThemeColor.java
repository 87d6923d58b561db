/*
 * Defines five colour themes, each holding primary, secondary, glow and accent colours as packed
 * colour ints for the gradient and patch builders.
 */
package app.game;

public enum ThemeColor {
    GOLD(-2798849, -174451969, -1521153281, 991757055),
    BLUE(1521025023, 661051647, 389842687, -1),
    GREEN(2128632575, 799554303, 459940607, -1),
    RED(-8756481, -667604225, -1977870593, -1),
    STEEL(1584102911, 842746111, 438315519, -1);

    public final int accent;
    public final int glow;
    public final int primary;
    public final int secondary;

    /**
     * The arguments are stored in the order primary, secondary, glow, accent.
     */
    private ThemeColor(int primaryValue, int secondaryValue, int glowValue, int accentValue) {
        this.primary = primaryValue;
        this.secondary = secondaryValue;
        this.glow = glowValue;
        this.accent = accentValue;
    }
}
