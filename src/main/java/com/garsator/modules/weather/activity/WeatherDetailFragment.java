/*
 * The host sets the city with setCurrentCityInfo before the view is created. The first time the
 * view appears, the fragment queries WeatherService through the host BaseActivity's executeTask,
 * keeps the first WeatherInfo and fills the page; later views reuse the kept result. Its getters
 * give the host the background URL and a share sentence once the data is loaded.
 */
package com.garsator.modules.weather.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsator.R;
import com.garsator.activity.BaseActivity;
import com.garsator.modules.city.model.CityManagerInfo;
import com.garsator.modules.weather.model.HistoryWeather;
import com.garsator.modules.weather.model.WeatherInfo;
import com.garsator.modules.weather.service.WeatherService;
import com.yunxi.android.mvc.AsyncWorker;

import java.util.List;

/**
 * One city's weather page: today's day and night weather and a row per day.
 */
public class WeatherDetailFragment extends Fragment {
    private final WeatherService weatherService = new WeatherService();
    /**
     * Must be set before onViewCreated starts the query, since execute reads its code on the
     * background thread.
     */
    private CityManagerInfo currentCityInfo;
    /**
     * Kept across view re-creation, so a rebuilt view is filled without a new query.
     */
    private WeatherInfo weatherInfo;

    public void setCurrentCityInfo(CityManagerInfo currentCityInfo) {
        this.currentCityInfo = currentCityInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weather_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reuses a kept result; otherwise it queries through the host, which must be a
        // BaseActivity, and shows no loading dialog.
        if (weatherInfo != null) {
            showWeather();
        } else {
            ((BaseActivity) getActivity()).executeTask(queryWeatherWorker, false);
        }
    }

    private AsyncWorker<List<WeatherInfo>> queryWeatherWorker = new AsyncWorker<List<WeatherInfo>>() {
        @Override
        public List<WeatherInfo> execute() throws Exception {
            return weatherService.queryWeather(currentCityInfo.getCode());
        }

        @Override
        public void callback(List<WeatherInfo> weatherInfos) throws Exception {
            // A null or empty answer leaves weatherInfo null and the page unchanged.
            if (weatherInfos != null && !weatherInfos.isEmpty()) {
                weatherInfo = weatherInfos.get(0);
                // The view may be gone by the time the answer arrives; the result is still kept,
                // and the next onViewCreated shows it.
                if (getView() != null) {
                    showWeather();
                }
            }
        }
    };

    private void showWeather() {
        List<HistoryWeather.HistoryBean> days = weatherInfo.getDayWeatherList();
        HistoryWeather.InfoBean today = days.get(0).getInfo();
        // Today is the first day; index 0 of each list is the weather type and index 2 the
        // temperature, so a day list [A, B, C] shows A and C.
        setText(getView(), R.id.weather_detail_day_txt, getString(R.string.weather_detail_day_format, today.getDay().get(0), today.getDay().get(2)));
        setText(getView(), R.id.weather_detail_night_txt, getString(R.string.weather_detail_night_format, today.getNight().get(0), today.getNight().get(2)));

        LinearLayout dayList = getView().findViewById(R.id.weather_detail_day_list);
        // Cleared first so that a repeat call does not add a second set of rows.
        dayList.removeAllViews();
        for (HistoryWeather.HistoryBean day : days) {
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_weather_day, dayList, false);
            setText(row, R.id.weather_day_date_txt, day.getDate());
            setText(row, R.id.weather_day_week_txt, day.getWeek());
            setText(row, R.id.weather_day_type_txt, day.getInfo().getDay().get(0));
            // Day temperature first and night second, the same order as the city list rows.
            setText(row, R.id.weather_day_temperature_txt,
                    getString(R.string.temperature_range_format, day.getInfo().getDay().get(2), day.getInfo().getNight().get(2)));
            dayList.addView(row);
        }
    }

    /**
     * findViewById returns null for an id missing from parent, which makes the setText call throw
     * NullPointerException.
     */
    private static void setText(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    /** The background picture URL of the shown weather; null until it is loaded. */
    public String getBackgroundImgUrl() {
        return weatherInfo == null ? null : weatherInfo.getBgImgUrl();
    }

    /** The shown weather in one short sentence; empty until it is loaded. */
    public String getShareWeatherMessage() {
        if (weatherInfo == null) {
            return "";
        }
        // Uses the same fields as the page's top lines: day type and temperature, then night type
        // and temperature, in that argument order.
        HistoryWeather.InfoBean today = weatherInfo.getDayWeatherList().get(0).getInfo();
        return getString(R.string.weather_share_format, today.getDay().get(0), today.getDay().get(2),
                today.getNight().get(0), today.getNight().get(2));
    }
}
