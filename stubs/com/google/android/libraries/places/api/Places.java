// Stand-in for Google Places' Places (places SDK); no registry serves it. Only records that
// initialize was called; nothing leaves the device.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static boolean initialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
