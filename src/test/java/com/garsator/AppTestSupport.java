package com.garsator;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.garsator.services.BaseService;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** What the tests and the start share: the API stand-in, the device's position, waiting. */
public final class AppTestSupport {
    public static final Path API_DATA = Paths.get("stubs/server/api-data.txt");

    private AppTestSupport() {
    }

    /** Starts the API stand-in on a free port and points the app at it. */
    public static ApiServer startApi(Path data) throws Exception {
        ApiServer server = ApiServer.start(0, data);
        System.setProperty(BaseService.API_URL_PROPERTY, server.baseUrl());
        return server;
    }

    /** Grants the location permissions and puts the device in the city (null: no position). */
    public static void locateIn(String city) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GeocoderShadow.city = city;
        Location location = null;
        if (city != null) {
            location = new Location(LocationManager.NETWORK_PROVIDER);
            location.setLatitude(30.27);
            location.setLongitude(120.15);
            location.setTime(System.currentTimeMillis());
        }
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** Runs the main looper, letting the app's workers finish, until done holds (at most 15 s). */
    public static boolean settle(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
