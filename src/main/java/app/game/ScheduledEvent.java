/*
 * Immutable pairing of an index, an EnemyConfig and a delay value.
 */
package app.game;

public final class ScheduledEvent {
    public final int index;
    public final EnemyConfig trigger;
    public final float delay;

    public ScheduledEvent(int i, EnemyConfig enemyConfig, float f) {
        this.index = i;
        this.trigger = enemyConfig;
        this.delay = f;
    }
}
