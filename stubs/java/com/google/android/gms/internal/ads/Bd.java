// Stand-in for a Google Mobile Ads value object: screen info for a consent request (width b, height c, density d, insets g) or an ads object whose g is an optional advertising-id info.
package com.google.android.gms.internal.ads;

public final class Bd {
    public Object b;
    public Object c;
    public Object d;
    public Object g;
}
