// Stand-in for the Maps SDK's GoogleMapOptions (the code uses only the defaults).
package com.google.android.gms.maps;

public final class GoogleMapOptions {
}
