/*
 * Turns a Location into an Address. The location is wrapped with v.a and mapped through a function
 * that asks the platform Geocoder, using App.instance and the default locale, for at most one
 * address at the location's latitude and longitude. SchedulerUtils.applyIoMainSchedulers() is then
 * applied to the chain.
 */
package com.quavotia.guigui.location;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import com.quavotia.guigui.App;
import com.quavotia.guigui.logging.Logger;
import com.quavotia.guigui.utils.SchedulerUtils;

import e.a.c0.n;
import e.a.v;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ReverseGeocoder {

    public static v<Address> reverseGeocode(Location location) {

        return v.a(location)
                .a((n<Location, Address>) location1 -> {
                    List<Address> result = null;
                    try {
                        Geocoder geocoder=new Geocoder(App.instance, Locale.getDefault());
                        result = geocoder.getFromLocation(location1.getLatitude(),
                                location1.getLongitude(), 1);

                        Logger.info("系统定位反编码完成："+"result:"+result);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // An IOException is only printed and leaves result null. The function gives
                    // null when no address came back or when the first address has no admin area,
                    // and that address otherwise.
                    if (result == null || result.isEmpty()) return null;
                    Address address = result.get(0);
                    if (TextUtils.isEmpty(address.getAdminArea())) return null;
                    return address;
                })
                .a(SchedulerUtils.applyIoMainSchedulers());
    }
}
