/*
 * Binds the forecast row by mapping the layout's five views and tracking changed inputs in a dirty
 * bit mask. setData or invalidateAll sets a bit and requests a rebind. executeBindings later reads
 * and clears the mask under the object lock. When any bit in 0x3 is set, it copies the forecast's
 * week, date, day weather and day temperature into the TextViews. No observable fields are
 * tracked, so a change inside the forecast object shows only after another setData call.
 */
package com.king.weather.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class RvForecastItemBindingImpl extends RvForecastItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RvForecastItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the root for 5 views, with no included layouts and no id-only views,
        // and returns them in an array by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RvForecastItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index order: 1 is date, 4 is temp, 3 is weather and 2 is week, while 0 is the root
        // LinearLayout; the local field count is 0 because nothing observable is watched.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the view tags removes the layout's binding markers, and setRootTag then stores
        // this binding on the root so it can be looked up from the view later.
        this.mboundView0.setTag(null);
        this.tvDate.setTag(null);
        this.tvTemp.setTag(null);
        this.tvWeather.setTag(null);
        this.tvWeek.setTag(null);
        setRootTag(root);
        // Marks all views dirty so the first pass fills them, with null text if no data has been
        // set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones start value; 0x2 falls inside
                // the 0x3 check, so every view refreshes even with no data.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 maps to data; any other id returns false so the caller knows the variable
        // doesn't belong here, and a value of the wrong type throws ClassCastException on the
        // cast.
        if (1 == variableId) {
            setData((com.amap.api.services.weather.LocalDayWeatherForecast) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.amap.api.services.weather.LocalDayWeatherForecast Data) {
        this.mData = Data;
        synchronized(this) {
            // Sets flag bit 0 under the lock, then notifies property listeners for id 1;
            // requestRebind only schedules executeBindings and doesn't run it now.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen together, so a setData call during binding sets fresh bits
            // and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataWeek = null;
        com.amap.api.services.weather.LocalDayWeatherForecast data = mData;
        java.lang.String dataDate = null;
        java.lang.String dataDayWeather = null;
        java.lang.String dataDayTemp = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data all four strings stay null. For example, setData(null) followed
                // by a rebind clears every TextView.
                if (data != null) {
                    // read data.week
                    dataWeek = data.getWeek();
                    // read data.date
                    dataDate = data.getDate();
                    // read data.dayWeather
                    dataDayWeather = data.getDayWeather();
                    // read data.dayTemp
                    dataDayTemp = data.getDayTemp();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, dataDate);
            // Temperature and week go through the app's binding adapters, which receive the raw
            // strings, while date and weather are set as given.
            com.king.weather.binding.BindAdapterKt.temperatureFormat(this.tvTemp, dataDayTemp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWeather, dataDayWeather);
            com.king.weather.binding.BindAdapterKt.weekFormat(this.tvWeek, dataWeek);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
