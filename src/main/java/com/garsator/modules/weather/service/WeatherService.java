/*
 * Fetches a city's weather by code and parses it. queryWeather sends the signed code through
 * BaseService.getDetail with the nested handler, whose parse maps each element of "days" to a
 * HistoryBean. The result is wrapped in a one-item list.
 */
package com.garsator.modules.weather.service;

import com.garsator.modules.weather.model.HistoryWeather;
import com.garsator.modules.weather.model.WeatherInfo;
import com.garsator.services.BaseEntityJsonResponseHandler;
import com.garsator.services.BaseService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeatherService extends BaseService {
    /**
     * The weather of the city with the given weather-service code, as a list holding its
     * WeatherInfo.
     */
    public List<WeatherInfo> queryWeather(String code) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        WeatherInfo weatherInfo = getDetail("https://api.weather-service.example/tianqi-queryWeather.html", getSignValue(jsonObject), new WeatherInfoJsonResponseHandler());
        // Always a list of exactly one item that cannot be changed, so callers' get(0) reaches it,
        // while add or remove would throw.
        return Collections.singletonList(weatherInfo);
    }

    public class WeatherInfoJsonResponseHandler extends BaseEntityJsonResponseHandler<WeatherInfo> {

        @Override
        protected WeatherInfo parse(JSONObject json) throws Exception {
            WeatherInfo weatherInfo = new WeatherInfo();
            // optString gives an empty string when "bg_img" is missing instead of throwing.
            weatherInfo.setBgImgUrl(json.optString("bg_img"));
            List<HistoryWeather.HistoryBean> days = new ArrayList<>();
            // Unlike the opt calls, getJSONArray and getJSONObject throw JSONException when
            // "days", "info", "day" or "night" is missing, which fails the whole parse.
            JSONArray daysJson = json.getJSONArray("days");
            for (int i = 0; i < daysJson.length(); i++) {
                JSONObject dayJson = daysJson.getJSONObject(i);
                HistoryWeather.HistoryBean day = new HistoryWeather.HistoryBean();
                day.setDate(dayJson.optString("date"));
                day.setWeek(dayJson.optString("week"));
                JSONObject infoJson = dayJson.getJSONObject("info");
                HistoryWeather.InfoBean info = new HistoryWeather.InfoBean();
                info.setDay(strings(infoJson.getJSONArray("day")));
                info.setNight(strings(infoJson.getJSONArray("night")));
                day.setInfo(info);
                days.add(day);
            }
            weatherInfo.setDayWeatherList(days);
            return weatherInfo;
        }

        /**
         * Copies each element as a string in the same order, so index 0 stays the weather type and
         * index 2 the temperature for callers.
         */
        private List<String> strings(JSONArray array) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // optString turns numbers into text, so 25 becomes "25".
                list.add(array.optString(i));
            }
            return list;
        }
    }
}
