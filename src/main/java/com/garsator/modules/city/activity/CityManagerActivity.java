/*
 * On open, loads the saved cities from CityService into a list shared with the adapter. Adding a
 * name looks it up in the city list, fetches that city's weather, saves it and reloads. Tapping a
 * row, or going back after an add, sets the result Intent that carries the list and a position.
 */
package com.garsator.modules.city.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.garsator.R;
import com.garsator.activity.BaseActivity;
import com.garsator.modules.city.adapter.CityManagerAdapter;
import com.garsator.modules.city.model.CityInfo;
import com.garsator.modules.city.model.CityManagerInfo;
import com.garsator.modules.city.service.CityService;
import com.garsator.modules.weather.model.HistoryWeather;
import com.garsator.modules.weather.service.WeatherService;
import com.yunxi.android.mvc.AsyncWorker;
import com.yunxi.core.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's cities: lists them, adds a city by its name, and hands the list back to
 * MainActivity ("intent_key_id") with the chosen position ("intent_key_detail").
 */
public class CityManagerActivity extends BaseActivity {
    /**
     * The same instance the adapter shows and the result Intent carries, so it is changed in place
     * and never replaced.
     */
    private final ArrayList<CityManagerInfo> cityManagerInfos = new ArrayList<>();
    private final WeatherService weatherService = new WeatherService();
    private CityService cityService;
    private CityManagerAdapter cityManagerAdapter;
    private EditText cityNameEt;
    /**
     * Set only after an add succeeds; it makes onBackPressed set a result.
     */
    private boolean added;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_manager);
        cityService = new CityService(this);
        cityNameEt = findEditTextById(R.id.city_manager_name_et);
        findButtonById(R.id.city_manager_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a name made only of spaces counts as empty.
                addCity(cityNameEt.getText().toString().trim());
            }
        });
        cityManagerAdapter = new CityManagerAdapter(this, R.layout.item_city_manager, cityManagerInfos);
        ListView cityListView = findViewById(R.id.city_manager_list);
        cityListView.setAdapter(cityManagerAdapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                returnCities(position);
                finish();
            }
        });
        // The first load runs without the loading dialog.
        executeTask(queryCityManagerWorker, false);
    }

    /**
     * Reused for the first load and after each add; callback clears and refills the shared list,
     * then tells the adapter.
     */
    private AsyncWorker<List<CityManagerInfo>> queryCityManagerWorker = new AsyncWorker<List<CityManagerInfo>>() {
        @Override
        public List<CityManagerInfo> execute() throws Exception {
            return cityService.queryCityManager();
        }

        @Override
        public void callback(List<CityManagerInfo> result) throws Exception {
            cityManagerInfos.clear();
            cityManagerInfos.addAll(result);
            cityManagerAdapter.notifyDataSetChanged();
        }
    };

    private void addCity(final String name) {
        // Catches the empty string left by trimming; no task starts for it.
        if (StringUtils.isEmpty(name)) {
            makeToast(getString(R.string.city_manager_empty_name));
            return;
        }
        executeTask(new AsyncWorker<CityManagerInfo>() {
            @Override
            public CityManagerInfo execute() throws Exception {
                // Runs on the background thread; a name that is not in the city list yields null,
                // which callback turns into the unknown-name toast.
                CityInfo cityInfo = cityService.getCityInfo(name);
                if (cityInfo == null) {
                    return null;
                }
                // Takes the first WeatherInfo and its first day as today; an empty day list makes
                // get(0) throw, which BaseActivity reports as a failed task.
                HistoryWeather.HistoryBean today = weatherService.queryWeather(cityInfo.getCode()).get(0).getDayWeatherList().get(0);
                CityManagerInfo info = new CityManagerInfo();
                info.setCode(cityInfo.getCode());
                info.setName(cityInfo.getName());
                // Index 0 of each list is the weather type and index 2 the temperature, so a day
                // list [A, B, C] gives dayType A and day C.
                info.setDayType(today.getInfo().getDay().get(0));
                info.setDay(today.getInfo().getDay().get(2));
                info.setNightType(today.getInfo().getNight().get(0));
                info.setNight(today.getInfo().getNight().get(2));
                // Saved on the background thread before returning; a code that is already saved
                // has its row replaced rather than added twice.
                cityService.saveUserCity(info);
                return info;
            }

            @Override
            public void callback(CityManagerInfo info) throws Exception {
                if (info == null) {
                    makeToast(getString(R.string.city_manager_unknown_name, name));
                    return;
                }
                added = true;
                cityNameEt.setText("");
                // Reloads from the database instead of appending info, so the list follows the
                // stored order.
                executeTask(queryCityManagerWorker, false);
            }
        });
    }

    /**
     * Only sets the result; the caller then finishes or continues the back press. The ArrayList
     * goes in as a Serializable, which CityManagerInfo supports.
     */
    private void returnCities(int position) {
        Intent data = new Intent();
        data.putExtra("intent_key_id", cityManagerInfos);
        data.putExtra("intent_key_detail", position);
        setResult(RESULT_OK, data);
    }

    @Override
    public void onBackPressed() {
        if (added) {
            // Points at the last row, e.g. 3 cities give position 2; without an add no result is
            // set and the caller gets RESULT_CANCELED.
            returnCities(cityManagerInfos.size() - 1);
        }
        super.onBackPressed();
    }
}
