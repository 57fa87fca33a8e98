/*
 * Checks the login screen under Robolectric from start to finish. The code button unlocks only for
 * a valid mobile number. A click starts a 60-second countdown that disables the button. Entering a
 * code enables login, and logging in opens MainActivity. Time is driven by idling the main looper
 * rather than by real waiting.
 */
package com.garsator.modules.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.garsator.AppTestSupport;
import com.garsator.R;
import com.garsator.modules.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Test
    public void validNumberGetsCodeCountsDownAndLogsIn() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final Button codeBtn = activity.findViewById(R.id.authCodeBtn);
        Button loginBtn = activity.findViewById(R.id.loginBtn);
        EditText mobile = activity.findViewById(R.id.phoneNum);
        assertFalse(codeBtn.isEnabled());
        assertFalse(loginBtn.isEnabled());

        // Ten digits and an 11-digit number starting with 12 both leave the button disabled; only
        // 13812345678 enables it.
        mobile.setText("1381234567");
        assertFalse(codeBtn.isEnabled());
        mobile.setText("12812345678");
        assertFalse(codeBtn.isEnabled());
        mobile.setText("13812345678");
        assertTrue(codeBtn.isEnabled());

        codeBtn.performClick();
        assertTrue(AppTestSupport.settle(() -> "60秒后重新获取".equals(codeBtn.getText().toString())));
        assertFalse(codeBtn.isEnabled());
        // Idling the main looper for 1.5 s advances the countdown by one tick, so the label goes
        // from 60 to 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("59秒后重新获取", codeBtn.getText().toString());
        assertFalse(codeBtn.isEnabled());
        // Sixty more seconds outlast the remaining 59, so the button is enabled again and shows
        // its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(codeBtn.isEnabled());
        assertEquals("获取验证码", codeBtn.getText().toString());

        ((EditText) activity.findViewById(R.id.validate_code_et)).setText("2468");
        assertTrue(loginBtn.isEnabled());
        loginBtn.performClick();
        // The started intent is stored in a one-element array because the lambda can only capture
        // effectively final locals.
        final Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.settle(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
