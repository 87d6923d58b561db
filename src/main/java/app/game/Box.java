/*
 * Immutable box record. The constructor stores the corners as given and never reorders them, so
 * callers must pass each min no greater than its max.
 */
package app.game;

/**
 * One axis-aligned box of a map: its min and max corners and its
 * kind, the material tag that picks its texture and impact.
 */
public final class Box {
    public final float minX;
    public final float minY;
    public final float minZ;
    public final float maxX;
    public final float maxY;
    public final float maxZ;
    public final String kind;

    public Box(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, String kind) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
        this.kind = kind;
    }
}
