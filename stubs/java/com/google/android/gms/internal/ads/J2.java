// Stand-in for Firebase's ComponentContainer (the role CallbackAdapter.create gives it): components looked up
// by class or by key.
package com.google.android.gms.internal.ads;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import components.ComponentKey;

public final class J2 {
    public final HashMap<ComponentKey, Object> components = new HashMap<>();
    public final HashMap<ComponentKey, Set<Object>> componentSets = new HashMap<>();

    /** get(Class) */
    public Object b(Class type) {
        return components.get(ComponentKey.of(type));
    }

    /** setOf(key) */
    public Set<Object> e(ComponentKey key) {
        Set<Object> set = componentSets.get(key);
        return set != null ? set : new HashSet<>();
    }

    /** getProvider(Class) */
    public Function0 h(Class type) {
        return () -> b(type);
    }

    /** get(key) */
    public Object i(ComponentKey key) {
        return components.get(key);
    }

    /** The other role of this name (webkit/Arena.kt): the JavaScript session service's open sessions, and o = startSession. */
    public final HashMap<String, Rs> g = new HashMap<>();

    public static void o(J2 service, String sessionId) {
        service.g.put(sessionId, new Rs());
    }
}
