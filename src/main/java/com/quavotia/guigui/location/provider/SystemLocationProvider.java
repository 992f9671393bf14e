/*
 * Implements the provider over the platform LocationManager. setInterval() either restarts only
 * the timeout while updates are running, or picks network over GPS, schedules timeoutRunnable
 * through TaskRunner and requests updates on the main looper. Each fix goes to the listener and
 * cancels the timeout; a timeout notifies the listener without stopping updates. Provider disable
 * and enable events rerun setInterval with the stored interval, which switches providers or
 * reports that location is disabled. requestLocation() starts nothing and answers at once with the
 * most accurate last known fix.
 */
package com.quavotia.guigui.location.provider;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quavotia.guigui.location.LocationCallback;
import com.quavotia.guigui.logging.Logger;
import com.quavotia.guigui.utils.TaskRunner;

import java.util.List;

public class SystemLocationProvider implements LocationProvider {

    private LocationManager locationManager;
    private Context context;
    /**
     * Set once updates are requested. It is cleared by stop() or when the active provider is
     * disabled with no alternative. While it is true, setInterval only resets the timeout.
     */
    private boolean updating;
    /**
     * Name of the provider updates were requested from; onProviderDisabled ignores events for any
     * other name.
     */
    private String provider;
    private LocationCallback listener;
    /**
     * Timeout from the last full start; the reuse branch of setInterval leaves it unchanged. It is
     * reused on provider enable and disable events.
     */
    private long interval;

    @Override
    public void initialize(Context context, LocationCallback listener) {
        this.context = context;
        locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.listener = listener;
    }

    @Override
    public void requestLocation(@NonNull Callback callback) {
        callback.onLocation(findLastKnownLocation());
    }

    @Override
    public boolean isAvailable() {
        List<String> providers = locationManager.getProviders(true);
        return providers.contains(LocationManager.GPS_PROVIDER) ||
                providers.contains(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void setInterval(long time) {
        // Example: while updating, setInterval(10000) cancels the pending timeout and schedules a
        // new one 10 s out, without requesting updates again.
        if (updating) {
            Logger.info("定位复用");
            cancelTimeout();
            if (time > 0) TaskRunner.runDelayedOnMain(time,
                    timeoutRunnable);
            return;
        }
        interval = time;
        String provider;
        List<String> providers = locationManager.getProviders(true);
        // Network is preferred whenever it is enabled, with GPS used only as the fallback.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else {
            Logger.info("没有可用的定位服务");
            return;
        }

        // Without permission it returns before any timeout is scheduled, and updating stays false.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A time of 0 or less schedules no timeout, so updates run until stop().
        if (time > 0) TaskRunner.runDelayedOnMain(time,
                timeoutRunnable);

        Logger.info("开始新的定位 " + provider);
        // The platform delivers updates at most every 2500 ms and only after 150 m of movement.
        // Passing the main looper keeps callbacks on the main thread.
        locationManager.requestLocationUpdates(provider, 2500, 150, locationListener, Looper.getMainLooper());
        updating = true;
        this.provider = provider;
    }


    // 查找最后的定位
    private Location findLastKnownLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) return null;

        List<String> providers = locationManager.getProviders(true);

        Location currentBestLocation = null;
        // A smaller accuracy value means a tighter radius, so a 20 m fix beats a 65 m one and a
        // tie keeps the earlier one. Providers with no cached fix are skipped, and the result is
        // null when none has one.
        for (String item : providers) {
            //查找出最好的一个定位
            Location location = locationManager.getLastKnownLocation(item);
            if (location == null) continue;
            if (currentBestLocation == null
                    || location.getAccuracy() < currentBestLocation.getAccuracy()) {
                currentBestLocation = location;
            }
        }
        return currentBestLocation;
    }

    private void handleLocation(Location location) {
        if (listener != null && location != null) {
            listener.onLocationChanged(location);
        }
        // The timeout is cancelled even for a null location, because any delivery counts as a
        // response.
        cancelTimeout();
    }


    private void handleLocationDisabled() {
        Logger.info("定位关闭");
        if (listener != null) listener.onLocationDisabled();
        cancelTimeout();
    }

    /**
     * The timeout only notifies the listener; updates keep running and updating stays true.
     */
    private void handleTimeout() {
        Logger.info("定位超时");
        if (listener != null) listener.onLocationTimeout();
    }

    private void cancelTimeout() {
        TaskRunner.cancel(timeoutRunnable);
    }

    @Override
    public void stop() {
        locationManager.removeUpdates(locationListener);
        updating = false;
    }


    /**
     * A single instance is kept so that TaskRunner.cancel receives the same runnable that was
     * scheduled.
     */
    public final Runnable timeoutRunnable = this::handleTimeout;


    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            handleLocation(location);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }


        @Override
        public void onProviderDisabled(String s) {
            if (!TextUtils.equals(provider, s)) return;
            // If another provider is still enabled, stop() clears updating so that setInterval
            // performs a full restart on it.
            if (isAvailable()) {
                stop();
                setInterval(interval);
            } else {
                // With no provider left, updating is cleared so that the next setInterval requests
                // updates afresh, and the listener is told location is off.
                updating = false;
                handleLocationDisabled();
            }
        }

        @Override
        public void onProviderEnabled(String s) {
            // If updating, this only restarts the timeout; otherwise it starts updates, possibly
            // on the newly enabled provider.
            setInterval(interval);
        }
    };


}
