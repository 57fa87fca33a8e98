/*
 * Login screen driven by two text watchers. The get-code button is enabled only for a valid mobile
 * number, and the login button only when the number is valid and the code is non-empty. Tapping
 * get-code runs a worker whose callback starts VCodeTimeService; its listener keeps the button
 * disabled, shows the remaining seconds and restores the label on timeout. Tapping login copies
 * both fields into instance fields, then runs loginWorker, whose callback opens MainActivity.
 */
package com.garsator.modules.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garsator.R;
import com.garsator.activity.BaseActivity;
import com.garsator.modules.main.activity.MainActivity;
import com.yunxi.android.mvc.AsyncWorker;
import com.yunxi.android.mvc.VCodeTimeService;
import com.yunxi.core.android.utils.InputValidateUtils;
import com.yunxi.core.android.utils.StringUtils;

public class LoginActivity extends BaseActivity {
    private Button loginBtn;
    private Button getValidateBtn;
    private EditText mobileNumberEt;
    private EditText validateCodeEt;
    private VCodeTimeService codeTimeService = new VCodeTimeService();
    private TextWatcher phoneNumberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (InputValidateUtils.isMobileNo(s.toString())) {
                getValidateBtn.setEnabled(true);
            } else {
                getValidateBtn.setEnabled(false);
            }
            // The login button depends on the phone number as well as the code, so editing only
            // the number must re-run the code check; without this the login button would keep a
            // stale state.
            validateCodeTextWatcher.afterTextChanged(validateCodeEt.getText());
        }
    };

    private TextWatcher validateCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The number is read from its field rather than from s, because this watcher is also
            // invoked from the phone watcher with the code field's text.
            String userName = mobileNumberEt.getText().toString();
            if (InputValidateUtils.isMobileNo(userName) && StringUtils.isNotEmpty(s.toString())) {
                loginBtn.setEnabled(true);
            } else {
                loginBtn.setEnabled(false);
            }
        }
    };

    @Override
    protected boolean showTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        loginBtn = findButtonById(R.id.loginBtn);
        getValidateBtn = findButtonById(R.id.authCodeBtn);

        mobileNumberEt = findEditTextById(R.id.phoneNum);
        mobileNumberEt.addTextChangedListener(phoneNumberTextWatcher);

        validateCodeEt = findEditTextById(R.id.validate_code_et);
        validateCodeEt.addTextChangedListener(validateCodeTextWatcher);

        // onVCodeTimeListener is declared below but is an instance field initializer, so it
        // already holds its listener before onCreate runs.
        codeTimeService.setOnTimeListener(onVCodeTimeListener);
    }

    private VCodeTimeService.OnVCodeTimeListener onVCodeTimeListener = new VCodeTimeService.OnVCodeTimeListener() {
        @Override
        public void onReset() {
            // A reset disables the button without touching its label, so the label stays as it was
            // until a tick or timeout sets it.
            getValidateBtn.setEnabled(false);
        }

        @Override
        public void onTimeOut() {
            getValidateBtn.setEnabled(true);
            getValidateBtn.setText(R.string.login_get_validate_btn);
        }

        @Override
        public void timeRemaining(int seconds) {
            getValidateBtn.setEnabled(false);
            // The countdown text comes from a format resource that takes the remaining seconds as
            // its argument.
            getValidateBtn.setText(getString(R.string.login_get_validate_remaining_format, seconds));
        }
    };

    /**
     * Takes a single View, the form Android requires for a click handler named in a layout's
     * onClick attribute.
     */
    public void onGetValidateCodeClick(View view) {
        executeTask(getLoginCodeWorker);
    }


    private AsyncWorker<Void> getLoginCodeWorker = new AsyncWorker<Void>() {
        @Override
        public Void execute() throws Exception {
            return null;
        }

        @Override
        public void callback(Void param) throws Exception {
            /**
             * 获取到验证码后开启登录倒计时
             */
            codeTimeService.startTimer();
        }
    };

    /**
     * Captured from the fields in onLoginClick before loginWorker is started, so the worker reads
     * fixed values rather than the live views.
     */
    String mobileNumber;
    String validateCode;
    public void onLoginClick(View view) {
        mobileNumber = mobileNumberEt.getText().toString();
        validateCode = validateCodeEt.getText().toString();
        executeTask(loginWorker);
    }

    private AsyncWorker<Void> loginWorker = new AsyncWorker<Void>() {

        @Override
        public Void execute() throws Exception {
            return null;
        }

        @Override
        public void callback(Void aVoid) throws Exception {
            // Only starts MainActivity; nothing here finishes the login screen.
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
        }
    };
}
