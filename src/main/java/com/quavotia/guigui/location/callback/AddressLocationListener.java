/*
 * Callback for a one-shot location request: it adds events for a bare location fix, a location
 * reverse-geocoded into an address, and a failure.
 */
package com.quavotia.guigui.location.callback;

import android.location.Address;
import android.location.Location;

import androidx.annotation.NonNull;

import com.quavotia.guigui.location.LocationCallback;

public interface AddressLocationListener extends LocationCallback {

    void onLocationResolved(@NonNull Location location);

    void onAddressResolved(@NonNull Location location, @NonNull Address address);

    void onLocationFailed();

}
