package com.garsator.modules.weather.model;

import java.util.List;

/**
 * A city's weather: its days and the URL of its background picture.
 */
public class WeatherInfo {
    private List<HistoryWeather.HistoryBean> dayWeatherList;
    private String bgImgUrl;

    public List<HistoryWeather.HistoryBean> getDayWeatherList() {
        return dayWeatherList;
    }

    public void setDayWeatherList(List<HistoryWeather.HistoryBean> dayWeatherList) {
        this.dayWeatherList = dayWeatherList;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }
}
