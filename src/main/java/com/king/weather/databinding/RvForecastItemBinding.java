/*
 * Binds one forecast row layout, rv_forecast_item, to a LocalDayWeatherForecast. It holds the
 * row's four TextViews and the forecast that was last set. Static factories either inflate the
 * layout or attach to an existing view, and each one ends in ViewDataBinding's inflateInternal or
 * bind with that layout id. A subclass implements setData and pushes the values into the views.
 */
package com.king.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.king.weather.R;

public abstract class RvForecastItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTemp;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final TextView tvWeek;

  /**
   * Written only through setData in the subclass; getData returns whatever was last set, which may
   * be null.
   */
  @Bindable
  protected LocalDayWeatherForecast mData;

  protected RvForecastItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDate, TextView tvTemp, TextView tvWeather, TextView tvWeek) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDate = tvDate;
    this.tvTemp = tvTemp;
    this.tvWeather = tvWeather;
    this.tvWeek = tvWeek;
  }

  public abstract void setData(@Nullable LocalDayWeatherForecast data);

  @Nullable
  public LocalDayWeatherForecast getData() {
    return mData;
  }

  @NonNull
  public static RvForecastItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, so callers without one take the same path as the deprecated
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RvForecastItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RvForecastItemBinding>inflateInternal(inflater, R.layout.rv_forecast_item, root, attachToRoot, component);
  }

  @NonNull
  public static RvForecastItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RvForecastItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root is detached, so the caller must add
    // it to a hierarchy.
    return ViewDataBinding.<RvForecastItemBinding>inflateInternal(inflater, R.layout.rv_forecast_item, null, false, component);
  }

  public static RvForecastItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvForecastItemBinding bind(@NonNull View view, @Nullable Object component) {
    // bind looks up or creates the binding for this layout id on the view, so the view is expected
    // to be the root of an rv_forecast_item layout; the cast relies on that.
    return (RvForecastItemBinding)bind(component, view, R.layout.rv_forecast_item);
  }
}
