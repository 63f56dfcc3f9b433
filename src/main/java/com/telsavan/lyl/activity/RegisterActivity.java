/*
 * Runs the phone registration form and, when the password-retrieve extra is set, the same form for
 * resetting a password. onCreate reads the mode flags from the intent, and the title-bar and view
 * hooks use them to pick the title and button text. Tapping the SMS-code link validates the phone
 * number, sends a code request and starts a 60-second countdown on a background thread. That
 * thread posts each tick to the main thread through mHandler. Submitting validates four fields,
 * then sends either the register or the retrieve request. On success it either stores the token
 * and opens the record list, or returns to login.
 */
package com.telsavan.lyl.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.briretor.datalib.util.AppLogger;
import com.briretor.ui.utils.AppPreference;
import com.briretor.ui.utils.PhoneUtils;
import com.briretor.ui.utils.StringUtils;
import com.telsavan.lyl.R;
import com.telsavan.lyl.activity.record.RecordListActivity;
import com.telsavan.lyl.http.ApiErrorCode;
import com.telsavan.lyl.results.GetSmsCodeResult;
import com.telsavan.lyl.results.RegisterResult;
import com.telsavan.lyl.utils.Constants;
import com.telsavan.lyl.utils.ToastUtils;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements OnClickListener {

    private static final String TAG = RegisterActivity.class.getSimpleName();

    /**
     * Extra key for the reset mode. With it, the request type changes and the token is not stored.
     */
    public static final String KEY_PASSWORD_RETRIEVE = "is_password_retrieve";
    private static final String EXTRA_IS_FROM_NOTICE_DIALOG = "is_from_notice_dialog";

    private AQuery mAQuery;

    private EditText etMobile;
    private EditText etSmsCode;
    private EditText etPassword;
    private EditText etPasswordConfirm;
    private TextView tvGetSmsCode;

    private boolean isPasswordRetrieve = false;

    /**
     * Ties the countdown thread to the UI: every change to tvGetSmsCode is posted through this
     * handler and runs on the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Written by the countdown thread and read by the posted runnables. It counts down from 60,
     * and SmsCodeCountDown puts it back to 60 when the countdown ends.
     */
    private int mTimerCount = 60;
    private boolean isInTiming = false;
    private boolean isFromNotice = false;

    /**
     * The one-flag factory leaves the notice extra absent, so onCreate reads it as false.
     */
    public static Intent getIntent(Context context, boolean isPasswordRetrieve) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(KEY_PASSWORD_RETRIEVE, isPasswordRetrieve);
        return intent;
    }

    public static Intent getIntent(Context context, boolean isFromNotice, boolean isPasswordRetrieve) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(EXTRA_IS_FROM_NOTICE_DIALOG, isFromNotice);
        intent.putExtra(KEY_PASSWORD_RETRIEVE, isPasswordRetrieve);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAQuery = new AQuery(this);
        // Both flags default to false when the extra is missing. They are read before
        // setContentView, because the title and view setup methods depend on them.
        isPasswordRetrieve = getIntent().getBooleanExtra(KEY_PASSWORD_RETRIEVE, false);
        isFromNotice = getIntent().getBooleanExtra(EXTRA_IS_FROM_NOTICE_DIALOG, false);
        setContentView(R.layout.main_register);
    }

    @Override
    public void onTitleBarCreated() {
        super.onTitleBarCreated();
        getTitleBar().setTitle(R.string.title_register);
        // In reset mode this replaces the register title set on the line above.
        if (isPasswordRetrieve) {
            getTitleBar().setTitle(R.string.title_password_retrieve);
            showLeftBack();
        }
        // The back icon opens LoginActivity and finishes this screen in both modes.
        getTitleBar().setLeftIcon(R.drawable.arrow_back, new OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoLogin();
                finish();
            }
        });
    }

    @Override
    public void onViewCreated() {
        Button btnRegister = (Button) findViewById(R.id.btn_register);

        if (isPasswordRetrieve) {
            btnRegister.setText(R.string.btn_submit);
        }

        btnRegister.setOnClickListener(this);
        etPassword = (EditText) findViewById(R.id.et_password_new);
        etPasswordConfirm = (EditText) findViewById(R.id.et_password_confirm);
        etMobile = (EditText) findViewById(R.id.et_register_mobile);
        etSmsCode = (EditText) findViewById(R.id.et_verify_code);
        tvGetSmsCode = (TextView) findViewById(R.id.tv_get_sms_code);
        tvGetSmsCode.setOnClickListener(new TimerGetSmsCodelisten());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                gotoRegister();
                break;
            default:
                break;
        }
    }

    /**
     * Validation runs in order: mobile, code, password, confirmation, then equality. The first
     * failure shows its toast and sends nothing. For example, an empty SMS code with filled
     * passwords stops at the second check.
     */
    private void gotoRegister() {
        if (StringUtils.isStringEmpty(etMobile.getText().toString())) {
            ToastUtils.showToast(this, R.string.toast_mobile_is_null, false);
            return;
        }else if (StringUtils.isStringEmpty(etSmsCode.getText().toString())) {
            ToastUtils.showToast(this, R.string.toast_sms_code_is_null, false);
            return;
        }else if (StringUtils.isStringEmpty(etPassword.getText().toString())) {
            ToastUtils.showToast(this, R.string.toast_password_is_null, false);
            return;
        }else if (StringUtils.isStringEmpty(etPasswordConfirm.getText().toString())) {
            ToastUtils.showToast(this, R.string.toast_password_confirm_is_null, false);
            return;
        }else if (!etPassword.getText().toString().equals(etPasswordConfirm.getText().toString())) {
            ToastUtils.showToast(this, R.string.toast_password_twice_is_not_same, false);
            return;
        }

        StringBuilder bfUrl = new StringBuilder();
        bfUrl.append("https://api.example/m.api?");
        int miId = Constants.IHttpMt.MT_REGISTER;
        // The same form serves both actions, and only the request type id changes.
        if (isPasswordRetrieve) {
            miId = Constants.IHttpMt.MT_PASSWORD_RETRIEVE;
        }

        bfUrl.append("_mt=").append(miId);
        bfUrl.append("&phone=").append(Uri.encode(etMobile.getText().toString()));
        bfUrl.append("&activeCode=").append(Uri.encode(etSmsCode.getText().toString()));
        bfUrl.append("&password=").append(Uri.encode(etPassword.getText().toString()));
        // The platform type is sent only with a registration, never with a password reset.
        if (!isPasswordRetrieve) {
            bfUrl.append("&pt=").append(Constants.IOsType.OS_TYPE_ANDROID);
        }

        // the password is masked so it never reaches the log
        AppLogger.d(TAG, "url = " + bfUrl.toString().replace(
                "&password=" + Uri.encode(etPassword.getText().toString()), "&password=***"));
        // The loading view is hidden first thing in the callback, so it goes away on every
        // outcome, including a failed request.
        showLoadingView(getString(R.string.loading_msg));
        mAQuery.ajax(bfUrl.toString(), null, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject data, AjaxStatus status) {
                AppLogger.d(TAG, " status.getCode() = " + status.getCode());
                hideLoadingView();

                // A bad status or empty body returns with no toast, leaving the form as it was.
                if (status.getCode() != 200 || data == null) {
                    return;
                }
                // The response is logged with the token value masked. For example, "token":"abc"
                // becomes "token":"***", because the pattern keeps token and the symbols after it
                // and replaces the text up to the next quote or backslash.
                AppLogger.e(TAG, "JSONObject data  = " + data.toString().replaceAll("(token\\W+)[^\\\\\"]+", "$1***"));

                RegisterResult result = new RegisterResult();
                result.analysisJsonData(data.toString());
                // Codes other than the two known errors and 0 are ignored without any message.
                switch (result.code) {
                    case ApiErrorCode.USER_ACTIVED_ERROR:
                        ToastUtils.showToast(RegisterActivity.this, R.string.toast_mobiel_has_register, false);
                        break;
                    case ApiErrorCode.ACTIVE_CODE_ERROR:
                        ToastUtils.showToast(RegisterActivity.this, R.string.toast_sms_code_error, false);
                        break;
                    case 0:
                        // A code-0 reply without a token still counts as failure, with a toast
                        // that matches the current mode.
                        if (result.token == null) {
                            if (isPasswordRetrieve) {
                                ToastUtils.showToast(RegisterActivity.this, R.string.toast_password_retrieve_failed, false);
                            } else {
                                ToastUtils.showToast(RegisterActivity.this, R.string.toast_register_failed, false);
                            }
                        } else {
                            if (isPasswordRetrieve) {
                                ToastUtils.showToast(RegisterActivity.this, R.string.toast_password_retrieve_success, false);
                                gotoLogin();
                                finish();
                            } else {
                                ToastUtils.showToast(RegisterActivity.this, R.string.toast_register_success, false);
                                // The token is saved before the record list opens, so the next
                                // screen can already read it.
                                AppPreference.setToken(RegisterActivity.this, result.token);
                                gotoMain();
                                finish();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    private void gotoMain() {
        Intent intent = new Intent(this, RecordListActivity.class);
        startActivity(intent);
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * The phone number is added without encoding. The click listener has already checked it with
     * PhoneUtils.isMobileNO. The countdown starts right away, without waiting for the reply.
     */
    private void getSmsCodeRequest() {
        String mobile = etMobile.getText().toString();

        StringBuilder bfUrl = new StringBuilder();
        bfUrl.append("http://api.example/m.api?");
        bfUrl.append("_mt=").append(Constants.IHttpMt.MT_GET_REGISTER_SMS_CODE);
        bfUrl.append("&phone=").append(mobile);

        AppLogger.d(TAG, "url = " + bfUrl.toString());

        mAQuery.ajax(bfUrl.toString(), null, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject data, AjaxStatus status) {
                AppLogger.d(TAG, " status.getCode() = " + status.getCode());

                if (status.getCode() != 200 || data == null) {
                    return;
                }

                GetSmsCodeResult result = new GetSmsCodeResult();
                result.analysisJsonData(data.toString());
                if (result.code == 0) {
                    ToastUtils.showToast(RegisterActivity.this, R.string.toast_get_sms_code_success, false);
                }

            }
        });

        // The link is made unclickable at once, so a second tap cannot start another countdown
        // thread before the first tick runs.
        tvGetSmsCode.setClickable(false);
        new Thread(new SmsCodeCountDown()).start();
    }


    /**
     * Decrements the shared counter about once a second and posts a UI update for each step. When
     * it reaches 0, it re-enables the link and resets the counter. From 60, the first tick shows
     * 59 and the last shows 0, which restores the normal label.
     */
    class SmsCodeCountDown implements Runnable {
        @Override
        public void run() {
            while (mTimerCount > 0) {
                mTimerCount--;
                // The runnable reads mTimerCount when it runs, not when it was posted, so it shows
                // the counter's value at that moment.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        isInTiming = true;
                        tvGetSmsCode.setClickable(!isInTiming);
                        setVerifyCodeTime(mTimerCount);
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Posted after the loop, so the link becomes clickable again only after the final tick
            // has been queued.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    isInTiming = false;
                    tvGetSmsCode.setClickable(!isInTiming);
                }
            });
            // The counter is reset so the next request counts a full 60 seconds again.
            mTimerCount = 60;

        }
    }


    /**
     *
     * @Description: 设置验证码发送后计时
     *
     */
    private void setVerifyCodeTime(int leftSec) {
        if (leftSec == 0) { // 若计时结束也就是为0时,显示重获验证码
            tvGetSmsCode.setText(getString(R.string.get_verify_code));
        } else {
            // The remaining seconds are placed into the vefity_code_timer format string. For
            // example, 42 fills its placeholder.
            String text = String.format(getString(R.string.vefity_code_timer), leftSec);// 计时
            tvGetSmsCode.setText(text);
        }
    }

    /**
     * The SMS request is sent only when the mobile field is non-empty and passes
     * PhoneUtils.isMobileNO. Otherwise a toast explains which check failed.
     */
    private class TimerGetSmsCodelisten implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (StringUtils.isStringEmpty(etMobile.getText().toString())) {
                ToastUtils.showToast(RegisterActivity.this, R.string.toast_mobile_is_null, false);
                return;
            } else if (!PhoneUtils.isMobileNO(etMobile.getText().toString())) {
                ToastUtils.showToast(RegisterActivity.this, R.string.toast_mobile_is_not_valid, false);
                return;
            }
            getSmsCodeRequest();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, and LoginActivity is then opened, so
        // back always leads to the login screen.
        super.onBackPressed();
        gotoLogin();
    }

}
