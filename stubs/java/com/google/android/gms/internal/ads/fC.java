// Stand-in for an obfuscated GMA error log (k = log an error with its cause), writing to android.util.Log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class fC {
    private fC() {
    }

    public static void k(String message, Throwable th) {
        Log.e("Ads", message, th);
    }
}
