// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps); no registry serves a map that
// draws without the Google Play services app, so this plain replacement is used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
