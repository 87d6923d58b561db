// Stand-in for the Google Mobile Ads checked exception thrown when an ad web view cannot be made.
package com.google.android.gms.internal.ads;

public class of extends Exception {
}
