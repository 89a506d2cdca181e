/* Stand-in for Play services maps' BitmapDescriptor (Play services is not served here): names the marker image resource. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
