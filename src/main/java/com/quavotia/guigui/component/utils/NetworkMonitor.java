/*
 * Tracks whether the device has network connectivity and whether it is on a mobile network, as a
 * lazily created process-wide singleton. Monitoring starts on demand: setEnabled(true), or the
 * first isAvailable call, reads the current state from ConnectivityManager and registers a
 * receiver for connectivity broadcasts, each of which refreshes the state again. A refresh that
 * changes availability posts an EnabledEvent on RxBus. Disabling unregisters the receiver and
 * clears the mobile flag.
 */
package com.quavotia.guigui.component.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavotia.guigui.App;
import com.quavotia.guigui.event.EnabledEvent;
import com.quavotia.guigui.utils.AppInfo;
import com.quavotia.guigui.utils.RxBus;

/**
 * 网络状态监听
 */
public class NetworkMonitor {

    private static NetworkMonitor sInstance;

    private ConnectivityReceiver receiver;
    /**
     * Starts as true, so the monitor reports a connection until a refresh finds none, and that
     * first refresh posts an event.
     */
    private boolean available = true;
    private boolean enabled;
    private boolean mobileConnected;

    private NetworkMonitor(Context appContext) {
        appContext = AppInfo.Companion.getSafeContext(appContext);
        receiver = new ConnectivityReceiver(appContext, this);
    }

    /**
     * The instance is built from App.context, so that context must be set before the first call.
     */
    public static NetworkMonitor getInstance() {
        if (sInstance == null) {
            synchronized (NetworkMonitor.class) {
                if (sInstance == null) {
                    sInstance = new NetworkMonitor(App.context);
                }
            }
        }
        return sInstance;
    }

    public boolean isMobileConnected() {
        return mobileConnected;
    }

    /**
     * 当前网络监听是否启用
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 是否有网络
     */
    public boolean isAvailable() {
        // Querying availability switches monitoring on, so even the first call returns a freshly
        // read state.
        if(!isEnabled()){
            setEnabled(true);
        }
        return available;
    }

    public void setEnabled(boolean enabled) {
        // Passing the current value still re-reads the state while enabled and offline, which lets
        // callers force a refresh after losing the network.
        if (this.enabled == enabled) {
            if (this.enabled && !available) {
                updateNetworkState(App.context);
            }
            return;
        }
        this.enabled = enabled;
        if (enabled) {
            // The state is read before registering, so the flags are current before the first
            // broadcast arrives.
            updateNetworkState(receiver.appContext);
            receiver.register();
        } else {
            mobileConnected = false;
            receiver.unregister();
        }
    }

    /**
     * 通过 {@code ConnectivityManager} 获取网络信息
     *
     * @param context 上下文
     */
    private void updateNetworkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the device is assumed online and on mobile, and no event
        // is posted.
        if (connectivityManager == null) {
            mobileConnected = true;
            available = true;
            return;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        boolean state = false;
        if (null == info) {
            mobileConnected = false;
        } else {
            state = info.isAvailable();
            // Mobile means the active network is available and of TYPE_MOBILE; no active network
            // counts as unavailable.
            mobileConnected = state && info.getType() == ConnectivityManager.TYPE_MOBILE;
        }
        if (available != state) {
            RxBus.getInstance().post(new EnabledEvent(state));
        }
        available = state;
    }

    /**
     * 网络可用性的广播接收器
     */
    private static class ConnectivityReceiver extends BroadcastReceiver {

        private Context appContext;
        private NetworkMonitor monitor;

        public ConnectivityReceiver(Context appContext, NetworkMonitor monitor) {
            this.appContext = appContext.getApplicationContext();
            this.monitor = monitor;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && monitor != null) {
                monitor.updateNetworkState(context);
            }
        }

        /**
         * Registration failures, and unregistering a receiver that is not registered, are printed
         * and swallowed.
         */
        private void register() {
            try {
                appContext.registerReceiver(this, new IntentFilter(ConnectivityManager
                        .CONNECTIVITY_ACTION));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void unregister() {
            try {
                appContext.unregisterReceiver(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
