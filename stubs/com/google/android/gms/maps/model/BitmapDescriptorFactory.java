// Stand-in for Google Maps' BitmapDescriptorFactory (play-services-maps); no registry serves a map
// that draws without the Google Play services app.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
