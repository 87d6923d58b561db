/*
 * Mutable per-frame input. The axes hold continuous values, while the booleans and grenade are
 * one-shot requests; grenade starts out null.
 */
package app.game;

/**
 * One frame's controls, filled by the game each frame and read by
 * Player.update. moveX strafes right and moveY walks forward; lookX and lookY are the look
 * deltas. The one-shot flags are cleared by the game after each update.
 */
public final class InputState {
    public float moveX;
    public float moveY;
    public float lookX;
    public float lookY;
    public boolean fire;
    public boolean reload;
    public boolean jump;
    public boolean switchWeapon;
    public boolean toggleZoom;
    public boolean crouch;
    public GrenadeType grenade;
}
