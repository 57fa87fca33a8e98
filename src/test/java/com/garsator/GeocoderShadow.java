package com.garsator;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The device's geocoder service for tests: every position is in the city set here. */
@Implements(Geocoder.class)
public class GeocoderShadow {
    /** The city that positions resolve to; null: no address. */
    public static String city;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        if (city == null) {
            return Collections.emptyList();
        }
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        return Collections.singletonList(address);
    }
}
