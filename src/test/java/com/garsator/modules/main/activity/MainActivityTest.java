/*
 * Exercises MainActivity end to end under Robolectric against the local ApiServer, with
 * GeocoderShadow deciding which city the device's position resolves to. Most tests launch through
 * launchIn and then inspect the header city, the pager pages, dialogs found by their message and
 * the next started activity. The forced-version test runs a second server on an edited copy of the
 * data and afterwards restores the API URL property to the class's shared server.
 */
package com.garsator.modules.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsator.ApiTest;
import com.garsator.AppTestSupport;
import com.garsator.GeocoderShadow;
import com.garsator.R;
import com.garsator.modules.city.model.CityManagerInfo;
import com.garsator.modules.city.service.CityService;
import com.garsator.modules.main.adapter.WeatherViewPagerAdapter;
import com.garsator.modules.weather.activity.WeatherDetailFragment;
import com.garsator.services.BaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderShadow.class)
public class MainActivityTest extends ApiTest {
    /**
     * Text of the prompt shown when no position is available or permission is denied; dialogs()
     * matches it exactly.
     */
    private static final String PROMPT = "定位失败，请先打开定位权限";
    private static final String UPGRADE = "新版本2.2：城市管理更顺手，天气更准确。";
    /** Launches the main screen in the city and waits until the first page shows its weather. */
    private static MainActivity launchIn(String city) throws Exception {
        AppTestSupport.locateIn(city);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A non-empty share message marks that the first page's weather has loaded, so the later
        // texts are not read empty.
        assertTrue(AppTestSupport.settle(() -> adapter(activity) != null && page(activity, 0).getView() != null
                && !page(activity, 0).getShareWeatherMessage().isEmpty()));
        return activity;
    }

    private static WeatherViewPagerAdapter adapter(Activity activity) {
        return (WeatherViewPagerAdapter) pager(activity).getAdapter();
    }

    private static WeatherDetailFragment page(Activity activity, int position) {
        return (WeatherDetailFragment) adapter(activity).getItem(position);
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.weather_detail_view_pager);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String header(Activity activity) {
        return text(activity.findViewById(R.id.weather_detail_view_top_bar_includer), R.id.city_name);
    }

    private static List<AlertDialog> dialogs(String message) {
        List<AlertDialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && message.contentEquals(shadowOf((AlertDialog) dialog).getMessage())) {
                found.add((AlertDialog) dialog);
            }
        }
        return found;
    }

    private static Intent started(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so each call returns the next activity
        // started since the last one. The assignment inside the lambda keeps that intent for the
        // return.
        assertTrue(AppTestSupport.settle(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }

    @Test
    public void locatedCityIsSavedAndShownWithItsWeather() throws Exception {
        // The geocoder reports "杭州市" and the header shows "杭州", even though CityService finds no
        // city by the longer name.
        MainActivity activity = launchIn("杭州市");
        assertEquals("杭州", header(activity));
        View page = page(activity, 0).getView();
        assertEquals("白天 晴 13℃", text(page, R.id.weather_detail_day_txt));
        assertEquals("夜间 多云 4℃", text(page, R.id.weather_detail_night_txt));
        assertEquals(7, ((ViewGroup) page.findViewById(R.id.weather_detail_day_list)).getChildCount());
        List<CityManagerInfo> saved = new CityService(activity).queryCityManager();
        assertEquals(1, saved.size());
        // The located city is saved as the only row, flagged both as default and as located.
        assertTrue(saved.get(0).isDefault() && saved.get(0).isLocation());
        assertTrue(dialogs(PROMPT).isEmpty());
    }

    @Test
    public void noCityPromptsOnceAndShowsBeijingUnsaved() throws Exception {
        MainActivity activity = launchIn(null);
        assertEquals("北京", header(activity));
        // There is a single prompt, and its positive button opens this app's system page through a
        // package: URI.
        assertEquals(1, dialogs(PROMPT).size());
        dialogs(PROMPT).get(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("package:com.garsator", started(activity).getDataString());
        assertTrue(new CityService(activity).queryCityManager().isEmpty());
    }

    @Test
    public void unknownLocatedCityOpensTheCityManagerAndDeniedPermissionPrompts() throws Exception {
        // locateIn is called directly here rather than through launchIn, because an unknown city
        // never produces a weather page to wait for.
        AppTestSupport.locateIn("东京市");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(".modules.city.activity.CityManagerActivity", started(activity).getComponent().getShortClassName());
        assertNull(adapter(activity));

        // Request code 2 with result -1, PERMISSION_DENIED, for fine location must bring up the
        // prompt.
        activity.onRequestPermissionsResult(2, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new int[]{-1});
        assertEquals(1, dialogs(PROMPT).size());
    }

    @Test
    public void adsShowTheStarAndTheLastPageAndPagesLoadTheBackground() throws Exception {
        MainActivity activity = launchIn("杭州");
        activity.findViewById(R.id.top_news_star_layout).performClick();
        Intent web = started(activity);
        // As the expected values show, ad URLs are resolved against the server's own base URL.
        assertEquals(server.baseUrl() + "ad/4.html", web.getStringExtra("url"));
        assertEquals("冬季出行指南", web.getStringExtra("title"));
        // The pager holds the city page and one trailing ad page that carries its URL in the
        // load_url argument.
        assertEquals(2, adapter(activity).getCount());
        assertEquals(server.baseUrl() + "ad/5.html", adapter(activity).getItem(1).getArguments().getString("load_url"));

        pager(activity).setCurrentItem(1);
        // Selecting the ad page hides the top bar that shows the city header.
        assertEquals(View.GONE, activity.findViewById(R.id.weather_detail_view_top_bar_includer).getVisibility());
        pager(activity).setCurrentItem(0);
        View background = activity.findViewById(R.id.weather_bg_img);
        // Back on the city page, the image loads asynchronously and is set as the view's
        // background, so settle waits for a BitmapDrawable there.
        assertTrue(AppTestSupport.settle(() -> background.getBackground() instanceof BitmapDrawable));
    }

    @Test
    public void newerVersionAsksToUpdateThroughTheMarket() throws Exception {
        MainActivity activity = launchIn("杭州");
        // The upgrade dialog is found by its text, and with the default data it has two buttons.
        AlertDialog dialog = dialogs(UPGRADE).get(0);
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.garsator", started(activity).getDataString());
    }

    @Test
    public void forcedVersionHasOneButtonAndAdsOfType1AreNotShown() throws Exception {
        Path data = Files.createTempFile("api-data", ".txt");
        // Edits a copy of the data: every tab-delimited false becomes true and every 2 before /ad/
        // becomes 1, which this test expects to give a forced version and type-1 ads.
        Files.write(data, new String(Files.readAllBytes(AppTestSupport.API_DATA), StandardCharsets.UTF_8)
                .replace("\tfalse\t", "\ttrue\t").replace("\t2\t/ad/", "\t1\t/ad/").getBytes(StandardCharsets.UTF_8));
        // Starting another server points the API URL property at it, and the finally block resets
        // the property to the shared server for later tests.
        ApiServer forced = AppTestSupport.startApi(data);
        try {
            MainActivity activity = launchIn("杭州");
            assertEquals(View.GONE, dialogs(UPGRADE).get(0).getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.top_news_star_layout).getVisibility());
            // Type-1 ads add neither the star nor a trailing page, so only the city page remains.
            assertEquals(1, adapter(activity).getCount());

            // onActivityResult is called directly with request code 1, and the default city in the
            // list sets the header.
            activity.onActivityResult(1, Activity.RESULT_OK, result(city("101010100", "北京", true), city("101020100", "上海", false)));
            assertTrue(AppTestSupport.settle(() -> adapter(activity).getCount() == 2));
            assertEquals("北京", header(activity));
            activity.onActivityResult(1, Activity.RESULT_OK, result(city("101010100", "北京", false), city("101020100", "上海", true)));
            // With the default flag moved to 上海, 北京 stays the first page while the header follows
            // the default city.
            assertTrue(AppTestSupport.settle(() -> "北京".equals(adapter(activity).getCityManagerInfoList().get(0).getName())));
            assertEquals("上海", header(activity));
        } finally {
            forced.stop();
            System.setProperty(BaseService.API_URL_PROPERTY, server.baseUrl());
            Files.delete(data);
        }
    }

    @Test
    public void shareSendsTheCityWeatherAndSettingsOpens() throws Exception {
        MainActivity activity = launchIn("杭州");
        activity.findViewById(R.id.title_bar_shared_btn).performClick();
        Intent chooser = started(activity);
        // Sharing starts a chooser, and the text is inside the intent wrapped under EXTRA_INTENT.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Only the start is compared, since the message continues after the full-width
        // parenthesis.
        assertTrue(shared, shared.startsWith("【天气】杭州 今天白天晴 13℃，夜间多云 4℃（"));

        activity.findViewById(R.id.goto_setting_img_icon).performClick();
        Intent setting = started(activity);
        // The started intent is used to build a SettingActivity, whose title must be 设置.
        assertEquals("设置", Robolectric.buildActivity(SettingActivity.class, setting).setup().get().getTitle().toString());
    }

    private static CityManagerInfo city(String code, String name, boolean isDefault) {
        CityManagerInfo info = new CityManagerInfo();
        info.setCode(code);
        info.setName(name);
        info.setIsDefault(isDefault);
        return info;
    }

    private static Intent result(CityManagerInfo... cities) {
        // The cities travel as a Serializable ArrayList under intent_key_id, the key
        // CityManagerActivity also returns.
        return new Intent().putExtra("intent_key_id", new ArrayList<>(Arrays.asList(cities)));
    }

    @Test
    public void cityManagerResultRedrawsThePagesWithTheDefaultCitySelected() throws Exception {
        MainActivity activity = launchIn("杭州");
        View indicator = activity.findViewById(R.id.screen_indicator);
        // UNSPECIFIED specs give the indicator its own preferred width, measured here while the
        // pager has two pages, the city and the ad.
        indicator.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int twoPagesWidth = indicator.getMeasuredWidth();

        activity.findViewById(R.id.add_city).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        // The add-city button starts an activity for result with request code 1, and receiveResult
        // delivers the three cities back through it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                result(city("101010100", "北京", false), city("101020100", "上海", true), city("101280101", "广州", false)));
        // Three cities plus the ad page make 4 pages, and the default city's page at index 2 must
        // also have loaded its weather.
        assertTrue(AppTestSupport.settle(() -> adapter(activity).getCount() == 4 && page(activity, 2).getView() != null
                && !page(activity, 2).getShareWeatherMessage().isEmpty()));

        List<CityManagerInfo> pages = adapter(activity).getCityManagerInfoList();
        // 广州 comes first and the ad page, whose entry has a null name, comes last, while the
        // located 杭州 is no longer a page.
        assertEquals("广州 北京 上海 null", pages.get(0).getName() + " " + pages.get(1).getName() + " "
                + pages.get(2).getName() + " " + pages.get(3).getName());
        // The pager selects the default city, 上海, at index 2, and the indicator grows with the
        // extra pages.
        assertEquals(2, pager(activity).getCurrentItem());
        assertEquals("上海", header(activity));
        indicator.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertTrue(indicator.getMeasuredWidth() > twoPagesWidth);
        pages = new ArrayList<>(pages);
        // Moving the ad entry to the front puts 上海 at index 3, which must still get a
        // WeatherDetailFragment, so the fragment type follows the entry rather than the position.
        pages.add(0, pages.remove(3));
        assertTrue(new WeatherViewPagerAdapter(activity.getSupportFragmentManager(), pages, null).getItem(3) instanceof WeatherDetailFragment);
    }
}
