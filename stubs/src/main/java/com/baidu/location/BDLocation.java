package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (the SDK is not served by any registry): one
 * location report from LocationClient.
 */
public class BDLocation {
    /** The device knows no position. */
    public static final int TypeNone = 0;
    /** A position, with its city when the address was asked for and found. */
    public static final int TypeLocated = 1;
    /** The address lookup failed. */
    public static final int TypeServerError = 2;

    private int locType = TypeNone;
    private double longitude;
    private String city;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
