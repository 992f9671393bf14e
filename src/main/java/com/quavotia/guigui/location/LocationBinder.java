/*
 * Ties location updates to a FragmentActivity's lifecycle. from() keeps the activity as lifecycle
 * owner together with a context from AppInfo.getSafeContext. setInterval() stores the timeout, and
 * startUpdates() registers one callback with the shared LocationDispatcher while adding an
 * observer that calls stopUpdates() when the owner is destroyed. A binder holds at most one
 * callback at a time, and a second startUpdates() before stopUpdates() is reported and ignored.
 * The static helpers use the same dispatcher for a one-shot location and for checking whether a
 * provider is enabled.
 */
package com.quavotia.guigui.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.quavotia.guigui.location.provider.LocationProvider;
import com.quavotia.guigui.logging.Logger;
import com.quavotia.guigui.utils.AppInfo;
import com.quavotia.guigui.utils.ExceptionReporter;

public final class LocationBinder {

    /**
     * Used for every permission check and dispatcher lookup; set by from().
     */
    private Context context;
    /**
     * Created once on first use and reused, so removeObserver can find the same instance.
     */
    private LifecycleEventObserver observer;
    /**
     * The callback currently registered with the dispatcher; non-null means this binder is bound.
     */
    private LocationCallback listener;
    /**
     * Passed to the dispatcher as the timeout; it defaults to 0, which the system provider treats
     * as "no timeout" because it only schedules one when time > 0.
     */
    private long interval;
    private LifecycleOwner owner;

    @Nullable
    public static void requestLastLocation(Context context, LocationProvider.Callback callback) {
        LocationDispatcher.getInstance(AppInfo.getSafeContext(context)).requestLocation(callback);
    }


    @SuppressLint("MissingPermission")
    private void addLifecycleObserver() {
        // Without an owner there is no lifecycle to follow, so nothing is registered.
        if (owner == null) return;
        if (observer == null) {
            observer = (source, event) -> {

                // Only ON_DESTROY acts, so updates survive pause and stop and end only when the
                // owner is destroyed.
                switch (event) {
                    case ON_DESTROY:
                        Logger.info("解除定位监听");
                        stopUpdates();
                        break;
                }
            };
        }
        // remove first so the observer is never registered twice
        owner.getLifecycle().removeObserver(observer);
        owner.getLifecycle().addObserver(observer);
    }

    private void removeLifecycleObserver() {
        if (owner == null) return;
        if (observer != null) {
            owner.getLifecycle().removeObserver(observer);
        }
    }


    @Nullable
    public static boolean isLocationEnabled(Context context) {
        // True when GPS or network is among the enabled providers.
        return LocationDispatcher.getInstance(context).isProviderAvailable();
    }

    public static LocationBinder from(@NonNull FragmentActivity owner) {
        LocationBinder binder = new LocationBinder();
        binder.owner = owner;
        binder.context = AppInfo.getSafeContext(owner);
        return binder;
    }

    /**
     * Read only by startUpdates, so it must be set before that call.
     */
    public LocationBinder setInterval(long time) {
        this.interval = time;
        return this;
    }


    public void startUpdates(LocationCallback callback) {
        // Without fine or coarse permission it returns unbound, and the callback never receives
        // any event, not even onLocationDisabled.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) return;
        if (listener != null) {
            ExceptionReporter.reportIllegalState("只能绑定一次,请先解绑");
            return;
        }
        // The observer is attached before registration so that destroying the owner also
        // unregisters the callback.
        addLifecycleObserver();
        listener = callback;
        LocationDispatcher.getInstance(context).addListener(callback, interval);
    }


    public void stopUpdates() {
        removeLifecycleObserver();

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) return;
        // Removing the last listener makes the dispatcher stop the provider.
        LocationDispatcher.getInstance(context).removeListener(listener);
        // Clearing this lets startUpdates bind again.
        listener = null;
    }


}
