// Stand-in for an obfuscated GMA overlay-event listener (method l).
package com.google.android.gms.internal.ads;

public interface ex {
    void l(String first, int code, String second, boolean flag);
}
