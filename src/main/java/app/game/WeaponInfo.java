/*
 * Weapon name and headshot flag; cooldown starts at 4.0 and is the only mutable field.
 */
package app.game;

import app.checks.Checks;

public final class WeaponInfo {
    public final boolean headshot;
    public float cooldown = 4.0f;
    public final String weapon;

    public WeaponInfo(String str, boolean z) {
        Checks.checkNotNullParameter(str, "weapon");
        this.weapon = str;
        this.headshot = z;
    }
}
