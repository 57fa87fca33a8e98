/*
 * Binds CityManagerInfo rows to a layout through ViewHolderArrayAdapter: initViewHolder finds a
 * row's three text views, and fillViewHolder writes one city's values into them for each position.
 */
package com.garsator.modules.city.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garsator.R;
import com.garsator.modules.city.model.CityManagerInfo;
import com.yunxi.android.widgets.ViewHolderArrayAdapter;

import java.util.List;

/**
 * List adapter that shows each of the user's cities with its weather and temperatures.
 */
public class CityManagerAdapter extends ViewHolderArrayAdapter<CityManagerAdapter.CityViewHolder, CityManagerInfo> {
    public CityManagerAdapter(Context context, int resource, List<CityManagerInfo> datas) {
        super(context, resource, datas);
    }

    @Override
    protected CityViewHolder initViewHolder(View convertView) {
        CityViewHolder cityViewHolder = new CityViewHolder();
        cityViewHolder.cityNameTxt = convertView.findViewById(R.id.city_manager_name_txt);
        cityViewHolder.weatherTypeTxt = convertView.findViewById(R.id.city_manager_weather_txt);
        cityViewHolder.temperatureTxt = convertView.findViewById(R.id.city_manager_temperature_txt);
        return cityViewHolder;
    }

    @Override
    protected void fillViewHolder(CityManagerInfo data, CityViewHolder viewHolder, int position) {
        viewHolder.cityNameTxt.setText(data.getName());
        viewHolder.weatherTypeTxt.setText(data.getDayType());
        // The day temperature fills the format's first argument and the night temperature the
        // second, e.g. day 25 then night 18; only the day weather type is shown.
        viewHolder.temperatureTxt.setText(getContext().getString(R.string.temperature_range_format, data.getDay(), data.getNight()));
    }

    public class CityViewHolder extends ViewHolderArrayAdapter.ViewHolder {
        /**
         * Private, yet reachable from the outer adapter because the holder is nested inside it.
         */
        private TextView cityNameTxt;
        private TextView weatherTypeTxt;
        private TextView temperatureTxt;
    }

}
