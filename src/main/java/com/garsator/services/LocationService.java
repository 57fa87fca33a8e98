/*
 * Wraps one LocationClient per instance. The constructor installs a default option that asks for
 * the address. Listeners are added and removed through null-checked methods, and start and stop
 * drive the updates. Setting a new option stops a running client first and does not restart it, so
 * callers must call start again for that option to take effect.
 */
package com.garsator.services;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's location service over the Baidu location client.
 */
public class LocationService {
    private final LocationClient client;
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        client = new LocationClient(context);
        client.setLocOption(getDefaultLocationClientOption());
    }

    public boolean registerListener(BDLocationListener listener) {
        // A null listener is not registered and is reported as false.
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
        return true;
    }

    public LocationClientOption getOption() {
        return client.getLocOption();
    }

    /** The default option asks for the address, since the app needs the city. */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once and cached, so every call returns the same object and any change to it is
        // shared.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setIsNeedAddress(true);
        }
        return defaultOption;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
