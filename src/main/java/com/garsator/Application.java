/*
 * Sets up process-wide services at start: a LocationService on the application context, held in a
 * public field, and the ImageLoader singleton with its default configuration.
 */
package com.garsator;

import com.garsator.services.LocationService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Application extends android.app.Application {
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        locationService = new LocationService(getApplicationContext());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
