/*
 * Mutable pair of counts tied to a source object; the one-argument constructor starts minValue at
 * the definition's magazineSize and maxValue at its reserveAmmo.
 */
package app.game;

import app.checks.Checks;

public final class ProjectileState {
    public int maxValue;
    public int minValue;
    public final Object source;

    public ProjectileState(int i, int i2, ProjectileDef formTemplate) {
        this.minValue = i;
        this.maxValue = i2;
        this.source = formTemplate;
    }

    public ProjectileState(ProjectileDef projectileDef) {
        Checks.checkNotNullParameter(projectileDef, "def");
        this.source = projectileDef;
        this.minValue = projectileDef.magazineSize;
        this.maxValue = projectileDef.reserveAmmo;
    }
}
