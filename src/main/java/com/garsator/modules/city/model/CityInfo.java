package com.garsator.modules.city.model;

/**
 * A city of the app's city list: its name and weather-service code.
 */
public class CityInfo {
    private String code;
    private String name;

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
}
