// Stand-in for Google Maps' BitmapDescriptor (play-services-maps); no registry serves a map that
// draws without the Google Play services app. Holds the resource id of a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
