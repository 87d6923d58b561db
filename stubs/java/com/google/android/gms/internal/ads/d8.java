// Stand-in for the obfuscated GMA flag table: each flag with the default it has while no server sends flags.
package com.google.android.gms.internal.ads;

public final class d8 {
    /** Ping and retry after a failed signal-collection web view. */
    public static final d8 K9 = new d8(Boolean.FALSE);
    /** How many failed signal-collection web view initialisations are retried. */
    public static final d8 L9 = new d8(3);

    public final Object defaultValue;

    public d8(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
