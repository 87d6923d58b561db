// Stand-in for an obfuscated GMA open-measurement ad session (a = finish).
package com.google.android.gms.internal.ads;

public final class Rs {
    public boolean finished;

    public void a() {
        finished = true;
    }
}
