// Stand-in for Google Maps' LatLng (play-services-maps); no registry serves a map that draws without
// the Google Play services app.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
