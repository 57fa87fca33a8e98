/*
 * Builds one pager page per city entry. Entries with an empty name all share one X5Fragment,
 * created on first need with the load URL in its arguments, and every named entry gets its own
 * WeatherDetailFragment holding that entry. setList rebuilds the detail list and notifies the
 * pager, and because getItemPosition returns POSITION_NONE the pager then recreates its pages.
 * getItem maps a pager position to a detail fragment by discounting the unnamed entries that come
 * before it.
 */
package com.garsator.modules.main.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.garsator.modules.city.model.CityManagerInfo;
import com.garsator.modules.weather.X5Fragment;
import com.garsator.modules.weather.activity.WeatherDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class WeatherViewPagerAdapter extends FragmentStatePagerAdapter {
    private   List< WeatherDetailFragment> weatherDetailFragmentList = new ArrayList<>();
    private   List<CityManagerInfo> cityManagerInfoList;
    X5Fragment x5Fragment;
    String loadUrl;

    public WeatherViewPagerAdapter(FragmentManager fm, List<CityManagerInfo> cityManagerInfoList, String loadUrl) {
        super(fm);
        // loadUrl must be assigned before setList runs, because setList copies it into the
        // X5Fragment's arguments when the list has an unnamed entry.
        this.loadUrl = loadUrl;
        setList(cityManagerInfoList);
    }

    public void setList(List<CityManagerInfo> cityManagerInfoList) {
        this.cityManagerInfoList = cityManagerInfoList;
        weatherDetailFragmentList.clear();
        for (CityManagerInfo cityManagerInfo : this.cityManagerInfoList) {
            if(TextUtils.isEmpty(cityManagerInfo.getName())){
                // Once created, x5Fragment is kept across later setList calls, so any number of
                // unnamed entries map to this same instance.
                if(x5Fragment == null){
                    x5Fragment = new X5Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("load_url", loadUrl);
                    x5Fragment.setArguments(bundle);
                }
            } else{
                WeatherDetailFragment weatherDetailFragment = new WeatherDetailFragment();
                weatherDetailFragment.setCurrentCityInfo(cityManagerInfo);
                weatherDetailFragmentList.add(weatherDetailFragment);
            }
        }
        this.notifyDataSetChanged();
    }

    public List<CityManagerInfo> getCityManagerInfoList() {
        return cityManagerInfoList;
    }

    public List<WeatherDetailFragment> getWeatherDetailFragmentList() {
        return weatherDetailFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Unnamed entries have no slot in weatherDetailFragmentList, so they resolve to the shared
        // x5Fragment instead.
        if(TextUtils.isEmpty(cityManagerInfoList.get(position).getName())){
            fragment = x5Fragment;
        } else{
            // skip the unnamed entries before position
            int index = position;
            // Example: names ["A", "", "B"] at position 2 find one unnamed entry before it, so
            // index becomes 1 and the fragment for B is returned.
            for (int i = 0; i < position; i++) {
                if (TextUtils.isEmpty(cityManagerInfoList.get(i).getName())) {
                    index--;
                }
            }
            fragment = weatherDetailFragmentList.get(index);
        }
        return fragment;
    }


    // 返回POSITION_NONE，使notifyDataSetChanged时重建所有页面
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // The count covers unnamed entries too, so it can be larger than the detail fragment list.
        return cityManagerInfoList.size();
    }
}
