/*
 * Shows the weather for the user's saved cities as swipeable pages, and adds the device's current
 * city once a location fix arrives. onCreate builds the views and loads the stored city list right
 * away, and onStart attaches the location listener. A fix then runs a chain of AsyncWorkers: look
 * up the city, fetch its weather, save it as the default city, and reload the list. That reload
 * also runs a one-time version check and fetches two ad records, which decide whether an extra
 * empty page is appended. cityManagerInfo receives every list, whether from storage or from
 * CityManagerActivity, and moves the default city onto the selected last real page.
 */
package com.garsator.modules.main.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.garsator.Application;
import com.garsator.R;
import com.garsator.activity.BaseActivity;
import com.garsator.model.AdTypeInfo;
import com.garsator.model.VersionInfo;
import com.garsator.modules.app.activity.ADSplashService;
import com.garsator.modules.city.activity.CityManagerActivity;
import com.garsator.modules.city.model.CityInfo;
import com.garsator.modules.city.model.CityManagerInfo;
import com.garsator.modules.city.service.CityService;
import com.garsator.modules.main.adapter.WeatherViewPagerAdapter;
import com.garsator.modules.user.service.VersionService;
import com.garsator.modules.weather.activity.WeatherDetailFragment;
import com.garsator.modules.weather.model.HistoryWeather;
import com.garsator.modules.weather.model.WeatherInfo;
import com.garsator.modules.weather.service.WeatherService;
import com.garsator.services.LocationService;
import com.garsator.utils.AlertUtils;
import com.garsator.utils.PermissionHelper;
import com.garsator.utils.Utils;
import com.garsator.widgets.BgImageViewAware;
import com.garsator.widgets.viewpager.CirclePageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.x5web.X5WebActivity;
import com.yunxi.android.mvc.AsyncWorker;
import com.yunxi.core.android.rpc.exception.RpcException;
import com.yunxi.core.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for CityManagerActivity; onActivityResult refreshes the pages only when this
     * code comes back with RESULT_OK and non-null data.
     */
    private final int REQUEST_CODE_CITY_MANAGER = 1; //跳转管理
    /**
     * Passed to PermissionHelper in onCreate and matched again in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_PERMISSION_LOCATION = 2;

    private DisplayImageOptions imageOptions;

    private CirclePageIndicator circlePageIndicator;  //指示器
    private ViewPager weatherViewPager;
    /**
     * Stays null until cityManagerInfo first runs; later lists are pushed into this same adapter
     * through setList.
     */
    private WeatherViewPagerAdapter weatherViewPagerAdapter;

    private TextView headerCityNameTxt;
    private ImageView titleBarSharedBtn; //标题栏分享按钮
    private ImageView weatherBgImg;
    private ImageView gotoSettingBtn; //设置按钮
    private ImageView addCityImg; //添加城市

    private WeatherService weatherService = new WeatherService();
    private VersionService versionService = new VersionService();

    /**
     * Taken from the Application object in onStart, so it is null until the first onStart.
     */
    private LocationService locationService;

    private PermissionHelper mPermissionHelper;
    /**
     * Order matters: onRequestPermissionsResult inspects only grantResults[0], which is the result
     * for the fine-location entry.
     */
    final String[] PERMISSIONS = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};

    private CityService cityService;
    private ADSplashService adService = new ADSplashService();
    /**
     * Makes the listener show the permission dialog at most once per activity instance, however
     * many empty fixes arrive.
     */
    private boolean isShowPermissionDialog = false;

    /**
     * Stays 0 until the first location callback; saveCityWorker and cityManagerInfo both branch on
     * the value 2.
     */
    private int locationResult = 0; //定位结果（1:定位到城市 2:未定位到城市）

    /**
     * Built by queryWeatherWork and saved by saveCityWorker. When no city was located and the
     * stored list is empty, cityManagerInfo also uses it as the only page.
     */
    private CityManagerInfo saveCityInfo; //保存用的城市

    /**
     * Hidden by onPageSelected when the selected page has an empty name, which is the placeholder
     * page appended for the ad.
     */
    View topBar;

    /**
     *定位用一次后关闭
     *
     */
    @Override
    protected void onStop() {
        // Pairs with onStart, which registers the listener again, so each visible period of the
        // activity has one registration.
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }

    /**
     * @see BDLocationListener
     */
    @Override
    protected void onStart() {
        super.onStart();
        // -----------location config ------------
        //获取定位服务并注册监听
        locationService = ((Application) getApplication()).locationService;
        locationService.registerListener(mListener);
        // The "from" extra picks the client option: 0 (also the default) uses the default option,
        // 1 uses getOption(), and any other value leaves the current option in place.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
    }

    /**
     * 百度 定位监听
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // With no location or a server error, the result is marked 2, but the lookup still
            // runs using whatever locationCityName already holds.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                Log.e("loc", location.getLocType() + "?" + location.getLongitude());
                if (StringUtils.isNotEmpty(location.getCity())) { //存在城市
                    // A trailing "市" is stripped before the lookup, so "北京市" becomes "北京", the
                    // same form as the default name below.
                    if (location.getCity().substring(location.getCity().length() - 1, location.getCity().length()).equals("市")) {
                        locationCityName = location.getCity().substring(0, (location.getCity().length() - 1));
                    } else {
                        locationCityName = location.getCity();
                    }

                    locationResult = 1; //1城市不为空
                    executeTask(getCityWorker); //获取城市
                } else {
                    locationResult = 2; //2为空
                    // Even when no city is reported, getCityWorker still runs below with the
                    // previous name, which is "北京" if no fix has ever supplied one.
                    if (!isShowPermissionDialog) {
                        isShowPermissionDialog = true;
                        AlertUtils.alert(MainActivity.this, "定位失败，请先打开定位权限", R.string.open_label, R.string.cancel_btn,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //打开本应用的设置页
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        startActivity(intent);
                                    }
                                }, null);
                    }
                    executeTask(getCityWorker); //获取城市
                }

            } else {
                locationResult = 2; //2为空
                executeTask(getCityWorker); //获取城市

            }
        }

    };
    /**
     * Starting value, used by getCityWorker whenever no fix has supplied a city name.
     */
    private String locationCityName = "北京"; //定位城市名字
    private CityInfo locationCityInfo; //定位城市对象

    /**
     * First step of the chain started by a location fix; a found city leads to queryWeatherWork.
     */
    private AsyncWorker<CityInfo> getCityWorker = new AsyncWorker<CityInfo>() {
        @Override
        public CityInfo execute() throws Exception {
            return cityService.getCityInfo(locationCityName); //查询城市
        }

        @Override
        public void callback(CityInfo cityInfo) throws Exception {
            // The name did not match a known city, so the user is sent to pick one; the chain
            // stops here.
            if (cityInfo == null) { //查不到定位城市
                //需要手动添加城市
                Intent intent = new Intent(MainActivity.this, CityManagerActivity.class);
                startActivity(intent);
            } else {
                locationCityInfo = cityInfo;
                //查询定位天气
                executeTask(queryWeatherWork, false);
            }
        }

    };

    //查询定位城市天气
    private AsyncWorker<List<WeatherInfo>> queryWeatherWork = new AsyncWorker<List<WeatherInfo>>() {

        @Override
        public List<WeatherInfo> execute() throws Exception {
            // Runs only after getCityWorker's callback has set locationCityInfo, which is its only
            // caller in this file.
            return weatherService.queryWeather(locationCityInfo.getCode());
        }

        @Override
        public void callback(List<WeatherInfo> weatherInfos) throws Exception {
            // A null or empty result ends the chain, so nothing is saved and the pages are not
            // reloaded.
            if (weatherInfos != null && !weatherInfos.isEmpty()) {
                //关闭定位
                locationService.stop();

                WeatherInfo weatherInfo = weatherInfos.get(0);
                List<HistoryWeather.HistoryBean> dayWeatherList = weatherInfo.getDayWeatherList();

                // Only the first day of the first result is used; in each day and night list,
                // index 0 is read as the weather type and index 2 as the temperature.
                HistoryWeather.HistoryBean dayWeather = dayWeatherList.get(0); //第一天的天气

                String dayType = dayWeather.getInfo().getDay().get(0); //白天天气类型
                String dayTemp = dayWeather.getInfo().getDay().get(2); //白天天气温度
                String nightType = dayWeather.getInfo().getNight().get(0); //晚上天气类型
                String nightTemp = dayWeather.getInfo().getNight().get(2); //晚上天气温度
                // Flagged as default and as the location city, so cityManagerInfo will treat it as
                // the default when it is in a loaded list.
                saveCityInfo = new CityManagerInfo();
                saveCityInfo.setCode(locationCityInfo.getCode());
                saveCityInfo.setName(locationCityInfo.getName());
                saveCityInfo.setDay(dayTemp);
                saveCityInfo.setNight(nightTemp);
                saveCityInfo.setIsDefault(true);
                saveCityInfo.setIsLocation(true);
                saveCityInfo.setItemViewType(0);
                saveCityInfo.setDayType(dayType);
                saveCityInfo.setNightType(nightType);

                headerCityNameTxt.setText(locationCityInfo.getName());
                executeTask(saveCityWorker, false);
            }
        }
    };

    private AsyncWorker<Void> saveCityWorker = new AsyncWorker<Void>() {
        @Override
        public Void execute() throws Exception {
            // With no located city, saveCityInfo is built from the fallback name but never stored;
            // it survives only as the fallback single page in cityManagerInfo.
            if (locationResult != 2) {
                cityService.saveUserCity(saveCityInfo);
            }
            return null;
        }

        @Override
        public void callback(Void aVoid) throws Exception {
            // The list is reloaded after every save attempt, so the pages pick up the newly saved
            // default.
            executeTask(queryCityManagerWorker);
        }
    };

    /**
     * Started from onCreate and from saveCityWorker; it decides the ad state before handing the
     * list to cityManagerInfo.
     */
    private AsyncWorker<List<CityManagerInfo>> queryCityManagerWorker = new AsyncWorker<List<CityManagerInfo>>() {
        @Override
        public List<CityManagerInfo> execute() throws Exception {
            return cityService.queryCityManager();
        }

        @Override
        public void callback(List<CityManagerInfo> cityManagerInfos) throws Exception {
            // The flag is set after scheduling, so the version check runs at most once per
            // activity instance, whichever reload comes first.
            if (!checkVersion) {
                executeTask(checkVersionWorker, false); //检测版本
                checkVersion = true;
            }
            // The ad records are fetched only while adInfo5 is null. Ad type 4 is requested first,
            // and type 5 only from its callback, so the two requests always run in that order.
            if (adInfo5 == null) {
                executeTask(new AsyncWorker<AdTypeInfo>() {

                    @Override
                    public AdTypeInfo execute() throws Exception {
                        return adService.getAdTypeInfo(4);
                    }

                    @Override
                    public void callback(final AdTypeInfo typeInfo) throws Exception {
                        // The top banner becomes visible only when a record exists, its adtype is
                        // not 1 and it has a click URL. Otherwise the layout is not touched.
                        if (typeInfo != null && typeInfo.getRecord() != null && typeInfo.getRecord().getAdtype() != 1 && !TextUtils.isEmpty(typeInfo.getRecord().getClickurl())) {
                            View top = findViewById(R.id.top_news_star_layout);
                            top.setVisibility(View.VISIBLE);
                            top.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    X5WebActivity.startWebActivity(MainActivity.this, typeInfo.getRecord().getClickurl(), typeInfo.getRecord().getTitle());
                                }
                            });
                        }

                        executeTask(new AsyncWorker<AdTypeInfo>() {

                            @Override
                            public AdTypeInfo execute() throws Exception {
                                return adService.getAdTypeInfo(5);
                            }

                            @Override
                            public void callback(AdTypeInfo typeInfo) throws Exception {
                                // Cached even when it fails the display test. Only a null result
                                // leaves adInfo5 null, so the next reload fetches both ads again.
                                adInfo5 = typeInfo;
                                // The same four-part test decides addItem in every path: a record
                                // must exist, its adtype must not be 1, and its click URL must be
                                // non-empty.
                                if (adInfo5 != null && adInfo5.getRecord() != null && adInfo5.getRecord().getAdtype() != 1 && !TextUtils.isEmpty(adInfo5.getRecord().getClickurl())) {
                                    //展示这个样式

                                    cityManagerInfo(cityManagerInfos, true);
                                } else {
                                    //不展示这个样式
                                    cityManagerInfo(cityManagerInfos, false);
                                }
                            }
                        });

                    }
                });
            } else {
                if (adInfo5 != null && adInfo5.getRecord() != null && adInfo5.getRecord().getAdtype() != 1 && !TextUtils.isEmpty(adInfo5.getRecord().getClickurl())) {
                    //展示这个样式
                    cityManagerInfo(cityManagerInfos, true);
                } else {
                    //不展示这个样式
                    cityManagerInfo(cityManagerInfos, false);
                }
            }
        }
    };


    /**
     * This is set only inside cityManagerInfo, which resets it to -1 before each lookup.
     */
    int indexDefault = -1;
    /**
     * Index of the page to select. cityManagerInfo mirrors it after reversing the list, and
     * onActivityResult seeds it from the manager's result.
     */
    private int selectCityPosition = -1; //当前城市位置

    /**
     * False until the first queryCityManagerWorker callback schedules checkVersionWorker.
     */
    boolean checkVersion; //版本检测标记

    /**
     * Cached ad record of type 5; null means it has not been fetched yet, or the last fetch
     * returned null.
     */
    AdTypeInfo adInfo5; //5广告

    /**
     * Asks the server for the newest version, and its callback shows an update dialog.
     */
    private AsyncWorker<VersionInfo> checkVersionWorker = new AsyncWorker<VersionInfo>() {

        @Override
        public VersionInfo execute() throws Exception {
            return versionService.getNewVersionInfo();
        }

        @Override
        public void callback(VersionInfo versionInfo) throws Exception {
            //当前版本小于新版
            if (versionInfo != null && (21 < versionInfo.getVersionCode())) {

                // A dialog is built only when the reported versionCode is above 21. A non-forced
                // update adds a second button that just closes the dialog, while a forced one
                // offers only the update button; both update buttons open the market through
                // Utils.fromMarket.
                AlertDialog alertDialog;
                if (!versionInfo.isForce()) {

                    alertDialog = AlertUtils.alert(MainActivity.this, versionInfo.getUpgradePoint(),
                            R.string.now_update_button, R.string.next_time_button,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Utils.fromMarket(MainActivity.this);
                                }
                            }, null);
                } else {
                    alertDialog = AlertUtils.alert(MainActivity.this, versionInfo.getUpgradePoint(),
                            R.string.now_update_button,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Utils.fromMarket(MainActivity.this);
                                }
                            });
                }
                // Together with keylistener, this stops the back key and outside touches from
                // closing the update dialog.
                alertDialog.setCancelable(false);
                alertDialog.setOnKeyListener(keylistener);
            }
        }
    };

    /**
     * Returns true, marking the key as handled, only for the first back press (repeat count 0);
     * every other key falls through to default handling.
     */
    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            //监听，是否按下返回键
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false; //默认返回 false
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Uses the noon background as the loading, empty-URI and failure image, decodes with
        // RGB_565 and caches on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_fine_noon)
                .showImageForEmptyUri(R.drawable.bg_fine_noon)
                .showImageOnFail(R.drawable.bg_fine_noon)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();

        cityService = new CityService(this);

        // The top bar whose visibility onPageSelected toggles.
        topBar = findViewById(R.id.weather_detail_view_top_bar_includer);

        titleBarSharedBtn = findViewById(R.id.title_bar_shared_btn);
        titleBarSharedBtn.setOnClickListener(this);

        //设置
        gotoSettingBtn = findViewById(R.id.goto_setting_img_icon);
        gotoSettingBtn.setOnClickListener(this);

        // Starts with a local drawable chosen by hour; onPageSelected later swaps in the selected
        // fragment's background URL.
        weatherBgImg = findViewById(R.id.weather_bg_img);
        //背景随时间切换
        weatherBgImg.setBackgroundResource(getTimeType());

        //城市名
        headerCityNameTxt = findTextViewById(R.id.city_name);
        //添加城市
        addCityImg = findViewById(R.id.add_city);
        addCityImg.setOnClickListener(this);

        weatherViewPager = findViewById(R.id.weather_detail_view_pager);

        // Only onPageSelected does work: it syncs the header name and background with the page
        // that was swiped to.
        weatherViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The adapter does not exist until the first list has been shown, so swipes before
                // that are ignored.
                if (weatherViewPagerAdapter != null) {
                    CityManagerInfo cityManagerInfo = weatherViewPagerAdapter.getCityManagerInfoList().get(position);
                    if (TextUtils.isEmpty(cityManagerInfo.getName())) {
                        topBar.setVisibility(View.GONE);
                    } else {
                        topBar.setVisibility(View.VISIBLE);
                        headerCityNameTxt.setText(cityManagerInfo.getName());

                        // The cast assumes every page fragment is a WeatherDetailFragment; a null
                        // fragment keeps the current background.
                        WeatherDetailFragment detailFragment = (WeatherDetailFragment) weatherViewPagerAdapter.getItem(position);
                        if (detailFragment != null) {
                            ImageLoader.getInstance().displayImage(detailFragment.getBackgroundImgUrl(), new BgImageViewAware(weatherBgImg));
                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        circlePageIndicator = findViewById(R.id.screen_indicator);
        // Shows stored cities before any location fix. If storage is empty, cityManagerInfo starts
        // location from here, because locationResult is still 0.
        executeTask(queryCityManagerWorker);

        ImageView top = findViewById(R.id.top_news_star);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_star_animation);
        animation.setInterpolator(new LinearInterpolator());
        top.startAnimation(animation);

        // The result comes back in onRequestPermissionsResult, which only shows the settings
        // dialog on denial.
        mPermissionHelper = new PermissionHelper(this);
        mPermissionHelper.requestPermissions(PERMISSIONS, REQUEST_CODE_PERMISSION_LOCATION);
    }

    //判断时间
    private boolean isBeforeHour(int start) {
        // Compares using the 24-hour HOUR_OF_DAY field, so start is an hour from 0 to 23.
        Calendar cal = Calendar.getInstance();
        int h = cal.get(Calendar.HOUR_OF_DAY);
        if (h < start) {
            return true;
        } else {
            return false;
        }
    }

    //获取时间对应的背景
    public int getTimeType() {
        // Hours 20 to 23 match none of the checks and keep the noon background. Example: at 22:00
        // isBeforeHour(20) is false, so bg_fine_noon is returned.
        int imgId = R.drawable.bg_fine_noon;
        // The checks run in order, so each range ends where the next begins. For example, 4:59
        // gives night, 5:00 gives morning, and 16:00 gives dusk.
        if (isBeforeHour(5)) { //5时前 是夜间
            imgId = R.drawable.bg_fine_night;
        } else if (isBeforeHour(10)) { //5时-10时 是早晨
            imgId = R.drawable.bg_fine_morning;
        } else if (isBeforeHour(16)) { //10时-16时 是中午
            imgId = R.drawable.bg_fine_noon;
        } else if (isBeforeHour(20)) { //16时-20时 是傍晚
            imgId = R.drawable.bg_fine_dusk;
        }

        return imgId;
    }


    @Override
    public void onClick(View v) {

        // Settings opens directly, share needs an existing adapter and pager, and add-city waits
        // for a result.
        switch (v.getId()) {
            case R.id.goto_setting_img_icon: //跳转到设置
                Intent intentSetting = new Intent(this, SettingActivity.class);
                startActivity(intentSetting);
                break;
            case R.id.title_bar_shared_btn: //分享
                if (weatherViewPagerAdapter != null) {

                    if (weatherViewPager != null) {
                        // The fragment and the city entry are both read at the current pager
                        // index, so the share text names the city whose page is shown.
                        WeatherDetailFragment detailFragment = (WeatherDetailFragment) weatherViewPagerAdapter.getItem(weatherViewPager.getCurrentItem());
                        if (detailFragment != null) {
                            CityManagerInfo cityManagerInfo = weatherViewPagerAdapter.getCityManagerInfoList().get(weatherViewPager.getCurrentItem());

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");

                            // 设置分享的主题和内容
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "分享");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "【" + getString(R.string.app_name) + "】" + cityManagerInfo.getName() + " " + detailFragment.getShareWeatherMessage() + "（" + getString(R.string.app_name) + "：一款超过8000万用户使用的天气软件，精准定位及时推送，分钟级天气预报，实时监测阴晴雨雪，马上体验：http://download.example/weather）");
                            // The chooser runs as a new task, and its title comes from the string
                            // passed to createChooser.
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // 设置标题
                            startActivity(Intent.createChooser(shareIntent, "分享天气给好友"));

                        }
                    }

                }
                break;
            case R.id.add_city: //添加城市

                // The result comes back in onActivityResult under REQUEST_CODE_CITY_MANAGER.
                Intent intent = new Intent(this, CityManagerActivity.class);
                // "teamCity" is set to false whenever ad 5 is not shown.
                if (adInfo5 == null || adInfo5.getRecord() == null || adInfo5.getRecord().getAdtype() == 1 || TextUtils.isEmpty(adInfo5.getRecord().getClickurl())) {
                    intent.putExtra("teamCity", false);
                }
                startActivityForResult(intent, REQUEST_CODE_CITY_MANAGER);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }


    /**
     * 办理城市管理的信息
     *
     * @param cityManagerInfos
     */
    private void cityManagerInfo(List<CityManagerInfo> cityManagerInfos, boolean addItem) {

        // An empty stored list starts location and returns without touching the pages, unless
        // location already failed (2). In that case saveCityInfo becomes the only entry; in the
        // shown code start() is called only here.
        if (cityManagerInfos == null || cityManagerInfos.isEmpty()) { //城市信息为空
            if (locationResult != 2) {
                //重开定位
                locationService.start();
                return;
            } else {
                cityManagerInfos = new ArrayList<>();
                cityManagerInfos.add(saveCityInfo);
            }
        }

        //循环查找默认城市的位置
        indexDefault = -1;
        // The scan stops at the first default entry. If no entry is default, selectCityPosition
        // keeps its previous value, such as the index from onActivityResult.
        for (int i = 0; i < cityManagerInfos.size(); i++) {
            if (cityManagerInfos.get(i).isDefault()) {
                selectCityPosition = i;

                // indexDefault is set only when the default is not already first. The swap moves
                // it to index 0, so the reverse below makes it the last city.
                if (i != 0) { //不是第一项
                    indexDefault = i;
                }
                break;
            }
        }
        if (indexDefault != -1) { //存在
            //交换位置
            CityManagerInfo first = cityManagerInfos.get(0);
            CityManagerInfo defaultCity = cityManagerInfos.get(indexDefault);

            cityManagerInfos.set(0, defaultCity);
            cityManagerInfos.set(indexDefault, first);
            selectCityPosition = 0;
        }
        // Example: [A, B*, C] with B default gives indexDefault 1 and becomes [B, A, C] after the
        // swap. The reverse turns that into [C, A, B], and selectCityPosition becomes 3 - 1 - 0 =
        // 2, the last entry, B.
        Collections.reverse(cityManagerInfos);
        selectCityPosition = cityManagerInfos.size() - 1 - selectCityPosition; //反转后的位置

        // The appended empty CityManagerInfo is the ad page; its empty name makes onPageSelected
        // hide the top bar.
        if (addItem) {
            cityManagerInfos.add(new CityManagerInfo());
        }

        if (weatherViewPagerAdapter != null) {
            weatherViewPagerAdapter.setList(cityManagerInfos);
        } else {

            // Only a new adapter receives the ad click URL. Later calls go through setList, so
            // they keep the URL (or null) chosen when the adapter was first built.
            weatherViewPagerAdapter = addItem ? new WeatherViewPagerAdapter(getSupportFragmentManager(), cityManagerInfos, adInfo5.getRecord().getClickurl()) :
                    new WeatherViewPagerAdapter(getSupportFragmentManager(), cityManagerInfos, null);

            weatherViewPager.setAdapter(weatherViewPagerAdapter);
        }
        // Setting the limit to the page count keeps every city fragment alive, so swiping never
        // rebuilds one.
        weatherViewPager.setOffscreenPageLimit(weatherViewPagerAdapter.getCount());
        circlePageIndicator.setViewPager(weatherViewPager);
        circlePageIndicator.notifyDataSetChanged();
        //选中默认城市
        if (weatherViewPagerAdapter.getCount() > 2) {
            // With more than two pages, the last real city is selected: count - 2 when the ad page
            // is appended, count - 1 when it is not. For example, two cities plus the ad page give
            // count 3 and select index 1.
            if (addItem) {
                weatherViewPager.setCurrentItem(weatherViewPagerAdapter.getCount() - 2);
                headerCityNameTxt.setText(weatherViewPagerAdapter.getCityManagerInfoList().get(weatherViewPagerAdapter.getCount() - 2).getName());
            } else {
                weatherViewPager.setCurrentItem(weatherViewPagerAdapter.getCount() - 1);
                headerCityNameTxt.setText(weatherViewPagerAdapter.getCityManagerInfoList().get(weatherViewPagerAdapter.getCount() - 1).getName());

            }
        } else {
            // With two pages or fewer, the mirrored selectCityPosition is used. For example, two
            // cities without the ad page and the default at index 0 give 2 - 1 - 0 = 1.
            weatherViewPager.setCurrentItem(selectCityPosition);
            headerCityNameTxt.setText(weatherViewPagerAdapter.getCityManagerInfoList().get(selectCityPosition).getName());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The manager returns the selected index under "intent_key_detail" and the full city list
        // under "intent_key_id".
        if (requestCode == REQUEST_CODE_CITY_MANAGER && resultCode == RESULT_OK && data != null) {
            //使用城市管理返回的城市列表刷新
            selectCityPosition = data.getIntExtra("intent_key_detail", 0);
            final List<CityManagerInfo> cityManagerInfos = (List<CityManagerInfo>) data.getSerializableExtra("intent_key_id");

            // The worker just returns the received list, so the refresh runs in a callback like
            // every other list update; an empty or null list changes nothing.
            executeTask(new AsyncWorker<List<CityManagerInfo>>() {

                @Override
                public List<CityManagerInfo> execute() throws Exception {
                    return cityManagerInfos;
                }

                @Override
                public void callback(List<CityManagerInfo> cityManagerInfos) throws Exception {
                    if (cityManagerInfos != null && !cityManagerInfos.isEmpty()) {

                        // The test is the negation of the one used for the "teamCity" extra, so
                        // the ad page matches what queryCityManagerWorker would decide.
                        if (!(adInfo5 == null || adInfo5.getRecord() == null || adInfo5.getRecord().getAdtype() == 1 || TextUtils.isEmpty(adInfo5.getRecord().getClickurl()))) {
                            //展示这个样式
                            cityManagerInfo(cityManagerInfos, true);
                        } else {
                            //不展示这个样式
                            cityManagerInfo(cityManagerInfos, false);
                        }

                    }
                }
            });
        }
    }

    @Override
    protected void handleRpcException(RpcException e) {
        super.handleRpcException(e);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, fine location, is checked; a denial or an empty result array
        // shows the same settings dialog used by the location listener.
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION) {
            // 如果请求被拒绝，那么通常grantResults数组为空
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

               AlertUtils.alert(MainActivity.this, "定位失败，请先打开定位权限", R.string.open_label, R.string.cancel_btn,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //打开本应用的设置页
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivity(intent);
                            }
                        }, null);

            }
        }
    }


    /**
     * Downloads a package through the system DownloadManager. An empty or null URL shows a failure
     * toast and stops before any request is made.
     */
    private void downloadNewVersion(String apkUrl) {

        if (StringUtils.isEmpty(apkUrl)) {
            makeToast("下载失败");
            return;
        }

        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        // The download is limited to Wi-Fi, so on mobile data it stays queued until Wi-Fi is
        // available.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        request.setTitle("下载");
        request.setDescription(getString(R.string.app_name) + "正在下载");
        // Saves to the app's own external Downloads directory under the file name "WeatherDown".
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "WeatherDown");
        long downloadId = downloadManager.enqueue(request);
        makeToast(getString(R.string.app_name) + "开始下载");
        // The id returned by enqueue is stored in preferences so the download can be looked up
        // after this method returns.
        helper.getPreferences().setDownloadId(downloadId);

    }
}
