/*
 * Receives location fixes, timeout notices and location-disabled notices.
 */
package com.quavotia.guigui.location;

import android.location.Location;

public interface LocationCallback {

    void onLocationChanged(Location location);

    void onLocationTimeout();

    void onLocationDisabled();

}
