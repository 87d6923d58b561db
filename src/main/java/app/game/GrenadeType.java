/*
 * The three grenade kinds: frag, flash and smoke.
 */
package app.game;

public enum GrenadeType {
    FRAG,
    FLASH,
    SMOKE;
}
