/*
 * Carries one saved city between CityService's table, the list adapter and Intent extras. It is
 * Serializable because CityManagerActivity puts a list of them into its result Intent. Apart from
 * getters and setters it holds no logic.
 */
package com.garsator.modules.city.model;

import java.io.Serializable;

/**
 * One of the user's cities with its latest day and night weather.
 */
public class CityManagerInfo implements Serializable {
    private String code;
    private String name;
    private String day; // day temperature
    private String night; // night temperature
    /**
     * Filled from index 0 of the day list, the weather type; nightType comes from the night list
     * the same way.
     */
    private String dayType;
    private String nightType;
    /**
     * Stored by CityService as 1 or 0; saving a default city clears this flag on every other row.
     */
    private boolean isDefault;
    private boolean isLocation;
    private int itemViewType;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getNight() {
        return night;
    }

    public void setNight(String night) {
        this.night = night;
    }

    public String getDayType() {
        return dayType;
    }

    public void setDayType(String dayType) {
        this.dayType = dayType;
    }

    public String getNightType() {
        return nightType;
    }

    public void setNightType(String nightType) {
        this.nightType = nightType;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The setter keeps the Is prefix, setIsDefault, while the getter is isDefault.
     */
    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public void setIsLocation(boolean isLocation) {
        this.isLocation = isLocation;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }
}
