/*
 * Contract for a location source. initialize() comes first with the callback that gets fixes,
 * timeouts and disabled notices. setInterval() starts updates with a timeout, requestLocation()
 * answers once, and stop() ends updates.
 */
package com.quavotia.guigui.location.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.quavotia.guigui.location.LocationCallback;

@SuppressLint("MissingPermission")
public interface LocationProvider {

    /**
     * 初始化设置,必须在其它方法之前调用
     */
    void initialize(Context context, LocationCallback listener);
    /**设置定位超时时间*/
    void setInterval(long time);

    /**请求位置信息*/
    void requestLocation(Callback callback);
    /**定位是否可用*/
    boolean isAvailable();
    /**关闭定位*/
    void stop();

    interface Callback {
        void onLocation(Location location);
    }


}
