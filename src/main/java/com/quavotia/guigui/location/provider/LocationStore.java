/*
 * Saves and restores a Location as four entries in one private preferences file, named key plus
 * ".provider", ".latitude", ".longitude" or ".time". Accuracy, altitude and other fields are not
 * kept.
 */
package com.quavotia.guigui.location.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

/**
 * Keeps locations across runs in private preferences: provider, latitude, longitude and time under
 * the given key.
 */
public class LocationStore {

    private final SharedPreferences prefs;

    public LocationStore(Context context) {
        prefs = context.getSharedPreferences("location_store", Context.MODE_PRIVATE);
    }

    /**
     * Null when nothing was stored under key.
     */
    public Location get(String key) {
        if (!prefs.contains(key + ".latitude")) {
            return null;
        }
        Location location = new Location(prefs.getString(key + ".provider", null));
        // Preferences store no double, and a float would lose precision. Each coordinate is
        // therefore kept as the raw bits put wrote, and longBitsToDouble restores the exact value.
        location.setLatitude(Double.longBitsToDouble(prefs.getLong(key + ".latitude", 0L)));
        location.setLongitude(Double.longBitsToDouble(prefs.getLong(key + ".longitude", 0L)));
        location.setTime(prefs.getLong(key + ".time", 0L));
        return location;
    }

    public void put(String key, Location location) {
        // apply updates the in-memory values at once, so a get straight after sees them.
        prefs.edit()
                .putString(key + ".provider", location.getProvider())
                .putLong(key + ".latitude", Double.doubleToRawLongBits(location.getLatitude()))
                .putLong(key + ".longitude", Double.doubleToRawLongBits(location.getLongitude()))
                .putLong(key + ".time", location.getTime())
                .apply();
    }
}
