package com.garsator.modules.main.activity;

import android.os.Bundle;

import com.garsator.R;
import com.garsator.activity.BaseActivity;

/**
 * The settings screen, opened from the main screen's settings button.
 */
public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting_title);
        setContentView(R.layout.activity_setting);
    }
}
