/*
 * Provides one static, untyped HashMap shared by the whole process.
 */
package app.game;

import java.util.HashMap;

public abstract class ResourceCache {
    public static final HashMap cache = new HashMap();
}
