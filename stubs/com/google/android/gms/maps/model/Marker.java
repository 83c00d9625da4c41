// Stand-in for Google Maps' Marker (play-services-maps); no registry serves a map that draws without
// the Google Play services app. Made by the stand-in GoogleMap from the options it is given.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    /** Stand-in only: the icon's resource id (0 without icon), for the fragment's row. */
    public int getIconResId() {
        return options.icon == null ? 0 : options.icon.resId;
    }
}
