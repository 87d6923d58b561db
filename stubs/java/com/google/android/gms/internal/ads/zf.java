// Stand-in for an obfuscated GMA future callback (c = onSuccess, y = onFailure).
package com.google.android.gms.internal.ads;

public interface zf {
    void c(Object result);

    void y(Throwable th);
}
