// Stand-in for the obfuscated GMA JavaScript session service holder: `b` is the session service.
package com.google.android.gms.internal.ads;

public final class kr {
    public Object b;
}
