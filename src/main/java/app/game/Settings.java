/*
 * Loads user options from a libGDX Preferences store under short keys, using defaults when a key
 * is absent. The fields are public and mutable, and the store itself stays in prefs.
 */
package app.game;

import com.badlogic.gdx.Preferences;

public final class Settings {
    public Settings(Preferences p) {
        this.prefs = p;
        this.sensitivity = p.getFloat("sens", 1.0f);
        this.volume = p.getFloat("vol", 1.0f);
        this.ambience = p.getFloat("amb", 0.7f);
        this.shadows = p.getBoolean("shadows", true);
        this.aimAssist = p.getBoolean("assist", true);
    }

    public final Preferences prefs;

    public float sensitivity;
    public float volume;
    public float ambience;
    public boolean shadows;
    public boolean aimAssist;
}
