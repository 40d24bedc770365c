// Stand-in for the Maps SDK's CameraUpdate: turns the camera's current position into the next.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    abstract CameraPosition apply(CameraPosition current);
}
