// Stand-in for a Google Mobile Ads internal handed to its web-view factory.
package com.google.android.gms.internal.ads;

public class lr {
}
