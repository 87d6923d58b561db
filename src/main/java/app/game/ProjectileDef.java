/*
 * Immutable weapon record. The constructor arguments do not map one-to-one onto fields: most are
 * stored as passed, several are fixed constants, and two are decided by bits of mask. Only bits 22
 * and 18 of mask are read; all other bits have no effect here.
 */
package app.game;

/**
 * One weapon's definition. Weapons builds the four weapons
 * with the 26 values below and a Kotlin default mask; a set bit means the weapon keeps the default
 * of that parameter. Bit 22 is the muzzle-flash size (C556 passes a 0 placeholder there). Bit 18
 * belongs to the scope flag: every weapon but LONGBOW keeps its default false, so a clear bit
 * means the scope was given. The scope's unzoomed spread and the hipX/ads offsets have no value
 * in the calls; they keep their defaults.
 */
public final class ProjectileDef {
    public final String id;
    public final String displayName;
    public final String model;
    public final int magazineSize;
    public final int reserveAmmo;
    public final float fireInterval;
    public final float reloadDuration;
    public final float bodyDamage;
    public final float headDamage;
    public final float legDamage;
    public final float spread;
    public final float movingSpread;
    public final float verticalKick;
    public final float sideKick;
    public final float recoilGain;
    public final float moveSpeed;
    /**
     * The array is stored, not copied, so later changes by the caller show through.
     */
    public final float[] zoomLevels;
    public final String fireSound;
    public final String reloadSound;
    public final float muzzleSize;
    public final float hipX;
    public final float hipY;
    public final float hipZ;
    public final float adsX;
    public final float adsY;
    public final float adsZ;
    /**
     * The four stat values are stored as given and are not derived from the weapon's real
     * parameters.
     */
    public final float damageStat;
    public final float rateStat;
    public final float accuracyStat;
    public final float moveStat;
    public final boolean hasScope;
    public final float scopedSpread;

    public ProjectileDef(String id, String displayName, String model, int magazineSize, int reserveAmmo,
            float fireInterval, float reloadDuration, float bodyDamage, float headDamage, float legDamage,
            float spread, float movingSpread, float verticalKick, float sideKick, float recoilGain,
            float moveSpeed, float[] zoomLevels, String fireSound, String reloadSound,
            float muzzleSize, float hipY, float hipZ,
            float damageStat, float rateStat, float accuracyStat, float moveStat, int mask) {
        this.id = id;
        this.displayName = displayName;
        this.model = model;
        this.magazineSize = magazineSize;
        this.reserveAmmo = reserveAmmo;
        this.fireInterval = fireInterval;
        this.reloadDuration = reloadDuration;
        this.bodyDamage = bodyDamage;
        this.headDamage = headDamage;
        this.legDamage = legDamage;
        this.spread = spread;
        this.movingSpread = movingSpread;
        this.verticalKick = verticalKick;
        this.sideKick = sideKick;
        this.recoilGain = recoilGain;
        this.moveSpeed = moveSpeed;
        this.zoomLevels = zoomLevels;
        this.fireSound = fireSound;
        this.reloadSound = reloadSound;
        // The default muzzle size is 1. The passed value is used only when bit 22 is clear, so a 0
        // passed with the bit set never reaches the field.
        this.muzzleSize = (mask & 4194304) != 0 ? 1.0f : muzzleSize;
        // hipX and the three ads offsets are always 0, since no argument feeds them.
        this.hipX = 0.0f;
        this.hipY = hipY;
        this.hipZ = hipZ;
        this.adsX = 0.0f;
        this.adsY = 0.0f;
        this.adsZ = 0.0f;
        this.damageStat = damageStat;
        this.rateStat = rateStat;
        this.accuracyStat = accuracyStat;
        this.moveStat = moveStat;
        // There is no scope argument, so the bit itself is the flag. A mask with bit 18 set gives
        // hasScope false, and a clear bit gives true.
        this.hasScope = (mask & 262144) == 0;
        // Always equal to spread.
        this.scopedSpread = spread;
    }
}
