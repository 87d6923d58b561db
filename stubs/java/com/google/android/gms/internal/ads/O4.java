// Stand-in for the Google Mobile Ads advertising-id info read by quality signals.
package com.google.android.gms.internal.ads;

public final class O4 {
    public final Object id;
    public final Object trackingStatus;
    public final Object tracking;
    public final Object trackingKeyId;

    public O4(Object id, Object trackingStatus, Object tracking, Object trackingKeyId) {
        this.id = id;
        this.trackingStatus = trackingStatus;
        this.tracking = tracking;
        this.trackingKeyId = trackingKeyId;
    }

    public Object n0() {
        return id;
    }

    public O4 m0() {
        return this;
    }

    public Object w() {
        return trackingStatus;
    }

    public Object y() {
        return tracking;
    }

    public Object z() {
        return trackingKeyId;
    }
}
