/*
 * Shared fan-out point between one SystemLocationProvider and any number of LocationCallback
 * listeners. The first getInstance() call gets the LocationManager, opens a LocationStore,
 * initializes the provider with the dispatcher as its listener, and loads the stored last fix.
 * Provider events arrive through the three LocationCallback methods and are forwarded to every
 * listener, newest first, and each forwarded fix is saved to the store. The provider is stopped
 * when an event arrives with no listeners or when the last listener is removed.
 */
package com.quavotia.guigui.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import com.quavotia.guigui.location.provider.LocationProvider;
import com.quavotia.guigui.location.provider.LocationStore;
import com.quavotia.guigui.location.provider.SystemLocationProvider;
import com.quavotia.guigui.utils.AppInfo;

import java.util.ArrayList;
import java.util.List;

class LocationDispatcher implements LocationCallback {

    private static final LocationDispatcher instance = new LocationDispatcher();
    /**
     * In the code shown, a non-null value only marks that initialization has already run.
     */
    private LocationManager locationManager;
    /**
     * Kept in registration order; addListener skips a callback that is already present.
     */
    private List<LocationCallback> listeners = new ArrayList<>();
    private LocationStore store;
    /**
     * Latest fix, first loaded from the store and used by requestLocation when the provider has
     * nothing.
     */
    private Location lastLocation;
    private LocationProvider provider;

    private LocationDispatcher() {}

    /**
     * Only the context of the first call is used; later arguments are ignored because
     * locationManager is already set.
     */
    public static LocationDispatcher getInstance(@NonNull Context context) {
        if (instance.locationManager == null) {
            instance.locationManager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            instance.store = new LocationStore(context);
            instance.provider = new SystemLocationProvider();
            instance.provider.initialize(AppInfo.getSafeContext(context), instance);
            instance.lastLocation = instance.store.get("lastLocation");
        }
        return instance;
    }

    /**
     * Returns true when it stopped the provider, so the event handlers can return without
     * forwarding.
     */
    public boolean stopIfNoListeners() {
        if (listeners.isEmpty()) {
            stopProvider();
            return true;
        }
        return false;
    }

    public boolean isProviderAvailable() {
        return provider.isAvailable();
    }

    public void stopProvider() {
        provider.stop();
    }

    /**
     * 这些回调都是在主线程执行
     */
    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        // With no listeners, the fix still updates lastLocation but is not stored.
        if (stopIfNoListeners()) return;
        synchronized (this) {
            // Walking backwards delivers to the newest listener first. A listener that removes
            // itself during the call only shifts later entries, so the indices still to visit stay
            // valid.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onLocationChanged(lastLocation);
            }
        }
        if (store != null) {
            store.put("lastLocation", location);
        }
    }

    @RequiresPermission(anyOf = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    })
    public void addListener(LocationCallback callback, long time) {
        if (!listeners.contains(callback)) {
            synchronized (this) {
                listeners.add(callback);
            }
        }
        // The interval is applied even for a callback already present. If the provider is already
        // updating, this only restarts its timeout.
        setInterval(time);
    }


    @RequiresPermission(anyOf = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    })
    public void removeListener(LocationCallback callback) {
        synchronized (this) {
            listeners.remove(callback);
        }
        if (listeners.isEmpty()) {
            stopProvider();
        }
    }

    public void setInterval(long time) {
        provider.setInterval(time);
    }


    @Nullable
    public void requestLocation(LocationProvider.Callback callback) {
        // Example: the provider returns null and the stored fix is X, so the callback gets X. If
        // nothing was ever stored, it gets null.
        provider.requestLocation(location -> {
            if (location == null) {
                location = lastLocation;
                callback.onLocation(location);
            } else {
                callback.onLocation(location);
            }
        });
    }

    @Override
    public void onLocationDisabled() {
        // Same pattern as onLocationChanged: stop when no one is listening, otherwise notify
        // newest first.
        if (stopIfNoListeners()) return;
        synchronized (this) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onLocationDisabled();
            }
        }
    }

    @Override
    public void onLocationTimeout() {
        if (stopIfNoListeners()) return;
        synchronized (this) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onLocationTimeout();
            }
        }
    }
}
