/*
 * Drives CityManagerActivity against the local ApiServer by typing names and clicking add. A blank
 * name brings a prompt toast and an unknown city a not-found toast, while known cities become list
 * rows with weather from the server. Going back returns RESULT_OK with the cities under
 * intent_key_id, and clicking a row finishes the activity with that row's position under
 * intent_key_detail.
 */
package com.garsator.modules.city.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garsator.ApiTest;
import com.garsator.AppTestSupport;
import com.garsator.R;
import com.garsator.modules.city.model.CityManagerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityManagerActivityTest extends ApiTest {
    private static void add(Activity activity, String name) {
        ((EditText) activity.findViewById(R.id.city_manager_name_et)).setText(name);
        activity.findViewById(R.id.city_manager_add_btn).performClick();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void addsKnownCitiesAndReturnsTheList() throws Exception {
        CityManagerActivity activity = Robolectric.buildActivity(CityManagerActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.city_manager_list);

        // A name of a single space counts as empty, and its toast is asserted without settle, so
        // the check happens at once.
        add(activity, " ");
        assertEquals("请输入城市名", ShadowToast.getTextOfLatestToast());
        add(activity, "东京");
        assertTrue(AppTestSupport.settle(() -> "没有找到城市：东京".equals(ShadowToast.getTextOfLatestToast())));
        add(activity, "杭州");
        // Each successful add completes asynchronously, so the row count is awaited with settle
        // instead of read right away.
        assertTrue(AppTestSupport.settle(() -> list.getAdapter().getCount() == 1));
        add(activity, "上海");
        assertTrue(AppTestSupport.settle(() -> list.getAdapter().getCount() == 2));
        // populateItems lays out the ListView rows so that getChildAt(0) returns the first one.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("杭州", ((TextView) row.findViewById(R.id.city_manager_name_txt)).getText().toString());
        assertEquals("晴", ((TextView) row.findViewById(R.id.city_manager_weather_txt)).getText().toString());
        assertEquals("13℃ / 4℃", ((TextView) row.findViewById(R.id.city_manager_temperature_txt)).getText().toString());

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // After going back, intent_key_detail is 1 and the list keeps the cities in the order they
        // were added.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("intent_key_detail", -1));
        List<CityManagerInfo> cities = (List<CityManagerInfo>) shadowOf(activity).getResultIntent().getSerializableExtra("intent_key_id");
        assertEquals("上海", cities.get(1).getName());

        shadowOf(list).performItemClick(0);
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("intent_key_detail", -1));
    }
}
