/*
 * Gets the device location and reverse-geocodes it into an Address, reporting each step to an
 * AddressLocationListener. The three-argument fetch can first replay the cached result. It then
 * checks for both location permissions and requests them if they are missing. Once they are held,
 * the two-argument fetch asks LocationBinder for the last known location and passes it to
 * requestLocation. requestLocation starts updates, stops them after the first fix, a disabled
 * report or a timeout, and falls back to the last known location. resolveAddress caches the newest
 * non-null address and its location in static fields that all callers share.
 */
package com.quavotia.guigui.location.callback;

import android.Manifest;
import android.location.Address;
import android.location.Location;

import com.quavotia.guigui.App;
import com.quavotia.guigui.R;
import com.quavotia.guigui.base.BaseActivity;
import com.quavotia.guigui.component.utils.ScreenUtils;
import com.quavotia.guigui.location.LocationBinder;
import com.quavotia.guigui.location.LocationCallback;
import com.quavotia.guigui.location.ReverseGeocoder;
import com.quavotia.guigui.logging.Logger;
import com.quavotia.guigui.toast.Toaster;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

public class LocationFetcher {

    /**
     * Static cache shared by every caller. Only resolveAddress writes it, and only when geocoding
     * gives a non-null address. The three-argument fetch reads it when fromLast is true.
     */
    private static Address lastAddress;
    private static Location lastLocation;


    /**
     * The lastLocation parameter hides the static field. It is the last known location from
     * LocationBinder and may be null.
     */
    private static void requestLocation(BaseActivity activity, Location lastLocation, AddressLocationListener listener) {
        // With location turned off, the listener first gets onLocationChanged(null). If a last
        // known location exists, it is then geocoded. If there is none, no further callback
        // follows.
        if (!LocationBinder.isLocationEnabled(activity)) {
            listener.onLocationChanged(null);
            if (lastLocation != null) {
                resolveAddress(activity, lastLocation, listener);
            }
            return;
        }
        final LocationBinder binder = LocationBinder.from(activity);
        // Updates are requested every 10000, in whatever unit LocationBinder uses. In practice
        // only the first update is handled, because each handler below stops updates.
        binder.setInterval(10000L);
        binder.startUpdates(new LocationCallback() {

            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
                resolveAddress(activity, location, listener);

                // Stopping here makes the request one-shot. Without it, every later update would
                // trigger another reverse-geocode and another round of listener callbacks.
                binder.stopUpdates();
            }

            @Override
            public void onLocationDisabled() {
                listener.onLocationDisabled();
                binder.stopUpdates();

                // This refers to the parameter passed in by requestLastLocation, not the static
                // cache.
                if (lastLocation != null) {
                    resolveAddress(activity, lastLocation, listener);
                }
            }

            @Override
            public void onLocationTimeout() {
                binder.stopUpdates();
                if (lastLocation != null) {
                    resolveAddress(activity, lastLocation, listener);
                }
            }
        });
    }

    public static void fetch(final BaseActivity activity, boolean fromLast, final AddressLocationListener listener) {
        if (activity == null || listener == null) {
            return;
        }

        // The cached result is delivered at once, but the fetch still goes on. The listener can
        // therefore get onAddressResolved twice: first with the cached pair, then with a fresh
        // one.
        if (fromLast && lastAddress != null && lastLocation != null) {
            listener.onAddressResolved(lastLocation, lastAddress);
            Logger.info("获取到上一次定位编码：" + lastAddress);
        }

        // Both fine and coarse permission must already be held to skip the runtime request.
        if (AndPermission.hasPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            fetch(activity, listener);

        } else {
            PermissionRequest reg = AndPermission.with(activity).runtime().permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            // The rationale dialog receives the request's executor so the request can continue. It
            // also receives a callback that reports onLocationFailed.
            reg.rationale((context, data, executor) -> {
                ScreenUtils.showConfirmDialog(
                        activity,
                        App.getResString(R.string.permission_reg_location_rationale),
                        executor,
                        dialog -> listener.onLocationFailed());
            });
            reg.onDenied(deniedData -> {
                // A permanent denial shows a dialog, while a plain denial shows a toast. Both
                // paths end in onLocationFailed.
                if (AndPermission.hasAlwaysDeniedPermission(activity, deniedData)) {
                    ScreenUtils.showPermissionDialog(
                            activity,
                            App.getResString(R.string.permission_reg_location_always_denied),
                            false);
                } else {
                    Toaster.showErrorRes(R.string.permission_reg_location_denied);
                }
                listener.onLocationFailed();
            });

            reg.onGranted(granted -> {
                fetch(activity, listener);
            });

            // start runs after the rationale, denied and granted handlers are all registered.
            reg.start();
        }

    }

    /**
     * The geocode is bound to the activity's lifetime through bindUntilDestroy. The throwable is
     * never read. A null address reports only the location through onLocationResolved, and only a
     * non-null one updates the static cache before onAddressResolved.
     */
    private static e.a.a0.b resolveAddress(BaseActivity activity, Location location, AddressLocationListener listener) {
        return ReverseGeocoder.reverseGeocode(location)
                .a(activity.bindUntilDestroy())
                .a((address, throwable) -> {
                    if (address == null) {
                        listener.onLocationResolved(location);
                    } else {
                        lastAddress = address;
                        lastLocation = location;
                        listener.onAddressResolved(location, address);
                    }
                });
    }

    /**
     * Performs no permission check itself. The three-argument fetch calls it only after both
     * location permissions are confirmed.
     */
    public static void fetch(final BaseActivity activity, final AddressLocationListener listener) {
        LocationBinder.requestLastLocation(activity, lastLocation -> requestLocation(activity, lastLocation, listener));
    }

}
