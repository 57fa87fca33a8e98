package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu location SDK's LocationClient (the SDK and its location service are not
 * served by any registry). Each start() reports once, on the main thread, to the registered
 * listeners what Android's LocationManager knows of the device's last position, with the city
 * from android.location.Geocoder when the option asks for the address. No position or no city
 * gives a location without a city; a Geocoder failure gives BDLocation.TypeServerError.
 */
public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile int run; // a report is delivered only while its run is the current one
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        final int thisRun = ++run;
        final boolean needAddress = option != null && option.isNeedAddress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = locate(needAddress);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (thisRun != LocationClient.this.run) {
                            return;
                        }
                        for (BDLocationListener listener : new ArrayList<>(listeners)) {
                            listener.onReceiveLocation(location);
                        }
                    }
                });
            }
        }, "location").start();
    }

    public void stop() {
        started = false;
        run++;
    }

    private BDLocation locate(boolean needAddress) {
        BDLocation result = new BDLocation();
        Location last = lastKnownLocation();
        if (last == null) {
            return result;
        }
        result.setLocType(BDLocation.TypeLocated);
        result.setLongitude(last.getLongitude());
        if (needAddress) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    result.setCity(addresses.get(0).getLocality());
                }
            } catch (Exception e) {
                result.setLocType(BDLocation.TypeServerError);
            }
        }
        return result;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            // location permission not granted
        }
        return null;
    }
}
