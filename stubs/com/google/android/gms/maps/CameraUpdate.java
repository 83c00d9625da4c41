// Stand-in for Google Maps' CameraUpdate (play-services-maps); no registry serves a map that draws
// without the Google Play services app. Holds the target and zoom; nothing is drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
