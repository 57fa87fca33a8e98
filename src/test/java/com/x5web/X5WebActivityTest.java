/*
 * Starts X5WebActivity through its static launcher from SettingActivity. It then builds the
 * activity from the captured intent and checks that the title view and the WebView show the title
 * and URL that were passed in.
 */
package com.x5web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garsator.R;
import com.garsator.modules.main.activity.SettingActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class X5WebActivityTest {
    @Test
    public void showsThePageUnderItsTitle() {
        SettingActivity from = Robolectric.buildActivity(SettingActivity.class).setup().get();
        X5WebActivity.startWebActivity(from, "http://127.0.0.1:9/ad/4.html", "冬季出行指南");
        // Robolectric records the launch instead of performing it; the recorded intent carries the
        // URL and title to the new activity.
        Intent started = shadowOf(from).getNextStartedActivity();

        X5WebActivity web = Robolectric.buildActivity(X5WebActivity.class, started).setup().get();
        assertEquals("冬季出行指南", ((TextView) web.findViewById(R.id.x5_web_title)).getText().toString());
        // The WebView is taken as the first child of the container layout.
        WebView webView = (WebView) ((FrameLayout) web.findViewById(R.id.x5_web_container)).getChildAt(0);
        assertEquals("http://127.0.0.1:9/ad/4.html", webView.getUrl());
    }
}
