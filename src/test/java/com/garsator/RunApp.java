/*
 * Launches the app's launcher activity under Robolectric against the local ApiServer, with the
 * device placed in the city named by the city system property. It then polls the screen until the
 * text stops changing and prints it. Each snapshot holds the header city, each page's city with
 * its texts or the ad URL, the ad star, open alert dialogs, the latest toast and the next started
 * activity.
 */
package com.garsator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsator.modules.city.model.CityManagerInfo;
import com.garsator.modules.main.adapter.WeatherViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apiserver.ApiServer;

/**
 * Not a test: starts the app's launcher activity with the API stand-in and the device in the
 * city given by -Dcity (none: no position), and prints what the screen shows once it settles.
 * Run: mvn -q test -Dtest=RunApp -Dcity=杭州 (the name matches no surefire pattern).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderShadow.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        ApiServer server = AppTestSupport.startApi(AppTestSupport.API_DATA);
        // An absent or empty -Dcity is passed to locateIn as null, which means no position.
        String city = System.getProperty("city", "");
        AppTestSupport.locateIn(city.isEmpty() ? null : city);
        // The activity class comes from the package's launch intent, so the run follows whatever
        // activity the manifest marks as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.garsator");
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        String[] last = {""};
        int[] same = {0};
        // Finishes once 25 checks in a row see identical text, which with settle's 20 ms pause is
        // at least half a second of stillness. settle gives up after 15 s, and whatever was last
        // seen is printed either way.
        AppTestSupport.settle(() -> {
            String now = screen(activity);
            same[0] = now.equals(last[0]) ? same[0] + 1 : 0;
            last[0] = now;
            return same[0] >= 25;
        });
        System.out.print("[RunApp] device city: " + (city.isEmpty() ? "(no position)" : city) + "\n" + last[0]);
        server.stop();
    }

    private static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("[RunApp] city name: ")
                .append(((TextView) activity.findViewById(R.id.city_name)).getText()).append('\n');
        WeatherViewPagerAdapter adapter = (WeatherViewPagerAdapter)
                ((android.support.v4.view.ViewPager) activity.findViewById(R.id.weather_detail_view_pager)).getAdapter();
        // Before the pager has an adapter, the snapshot lists no pages.
        List<CityManagerInfo> cities = adapter == null ? java.util.Collections.emptyList() : adapter.getCityManagerInfoList();
        for (int i = 0; i < cities.size(); i++) {
            out.append("[RunApp] page ").append(i + 1).append(": ");
            // A page whose entry has no city name is printed as an ad page, identified by its
            // load_url argument.
            if (cities.get(i).getName() == null) {
                out.append("ad page ").append(adapter.getItem(i).getArguments().getString("load_url")).append('\n');
            } else {
                out.append(cities.get(i).getName()).append('\n');
                texts(adapter.getItem(i).getView(), out);
            }
        }
        if (activity.findViewById(R.id.top_news_star_layout).getVisibility() == View.VISIBLE) {
            out.append("[RunApp] ad star shown\n");
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                out.append("[RunApp] dialog: ").append(shadowOf((AlertDialog) dialog).getMessage()).append('\n');
            }
        }
        // Robolectric keeps the latest toast until it is reset, so once a toast appears it is
        // printed in every later snapshot.
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("[RunApp] toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        // peek leaves the intent queued, so later snapshots still see it rather than consuming it.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            out.append("[RunApp] opened: ").append(next.getComponent().getShortClassName()).append('\n');
        }
        return out.toString();
    }

    /**
     * Appends the texts depth first: each TextView on its own line and each other ViewGroup
     * recursed into, while other views are skipped.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append("[RunApp]     ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof LinearLayout && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL) {
            out.append("[RunApp]    ");
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(' ').append(((TextView) ((ViewGroup) view).getChildAt(i)).getText());
            }
            out.append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
