/*
 * Immutable set of four tuning values for one tier. The constructor applies no range checks, so
 * accuracy only works as a hit chance while callers keep it between 0 and 1.
 */
package app.game;

/**
 * How hard one mission tier's enemies are: hit chance, delay before the first shot, damage per hit
 * and how far they see. Harder tiers raise accuracy, damage and sight range and shorten the
 * reaction time.
 */
public final class EnemyConfig {
    public final float accuracy;
    public final float reactionTime;
    public final float damage;
    public final float sightRange;

    public EnemyConfig(float accuracy, float reactionTime, float damage, float sightRange) {
        this.accuracy = accuracy;
        this.reactionTime = reactionTime;
        this.damage = damage;
        this.sightRange = sightRange;
    }
}
