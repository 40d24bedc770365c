// Stand-in for the Maps SDK's MapsInitializer. There is no map renderer to load here.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    /**
     * The SDK's initialize returns a status code.
     */
    public static void initialize(Context context) {
    }
}
