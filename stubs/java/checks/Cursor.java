// Stand-in for Kotlin's Ref.FloatRef: a float shared with the helpers that change it (the settings
// panel's running y position, moved down by each slider and toggle).
package checks;

public final class Cursor {
    public float y;
}
