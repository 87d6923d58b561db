/*
 * Immutable circle in screen pixels. The string id is what the UI uses to tell which control a
 * touch landed on.
 */
package app.game;

/**
 * A round control of the in-game HUD. x and y are its centre and radius its size, all in screen
 * pixels; GameUi draws it as a disc and hit-tests touches against the circle.
 */
public final class HudButton {
    public final String id;
    public final float x;
    public final float y;
    public final float radius;

    public HudButton(String id, float x, float y, float radius) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.radius = radius;
    }
}
