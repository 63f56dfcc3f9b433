/*
 * Login screen that checks that mobile and password are filled in and sends them through
 * LoadingModleController with the Android OS type. It handles the result on the shared handler in
 * handleMessage. On success it saves the returned token, then either returns to the screen that
 * opened it (when launched from the login prompt) or opens the record list. The register and
 * password-retrieve links open RegisterActivity and close this screen.
 */
package com.telsavan.lyl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.briretor.datalib.util.AppLogger;
import com.briretor.ui.utils.AppPreference;
import com.briretor.ui.utils.StringUtils;
import com.telsavan.lyl.R;
import com.telsavan.lyl.activity.record.RecordListActivity;
import com.telsavan.lyl.controller.LoadingModleController;
import com.telsavan.lyl.http.ApiErrorCode;
import com.telsavan.lyl.http.response.LoginResp;
import com.telsavan.lyl.utils.Constants;
import com.telsavan.lyl.utils.ToastUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = LoginActivity.class.getSimpleName();
    
    private static final String EXTRA_IS_FROM_NOTICE_DIALOG ="is_from_notice_dialog";
    private EditText etMobile;
    private EditText etPassword;
    private AQuery mAQuery;

    private LoadingModleController mLoadingController;
    
    private boolean isFromNoticeDialog = false;
    
    /**
     * A true isFromNoticeDialog means the caller expects to be returned to after a successful
     * login; it also turns on the back arrow.
     */
    public static Intent getIntent(Context context, boolean isFromNoticeDialog) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_IS_FROM_NOTICE_DIALOG, isFromNoticeDialog);
        return intent;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAQuery = new AQuery(this);
        
        // Must be read before setContentView, because that call runs onTitleBarCreated, which
        // decides the back arrow from this flag.
        isFromNoticeDialog = getIntent().getBooleanExtra(EXTRA_IS_FROM_NOTICE_DIALOG, false);
        
        setContentView(R.layout.main_login);

        // Built with the base handler, so its result messages arrive in handleMessage below.
        mLoadingController = new LoadingModleController(this, mHandler);
    }
    
    @Override
    public void onTitleBarCreated() {
        super.onTitleBarCreated();
        getTitleBar().setTitle(R.string.title_login);
        if(isFromNoticeDialog){
            // When opened from a prompt the user can go back; as the entry screen, the arrow is
            // hidden.
            showLeftBack();
        }else{
            hideLeftBack();
        }
    }

    @Override
    public void onViewCreated() {
        etMobile = (EditText)findViewById(R.id.et_mobile);
        etPassword = (EditText) findViewById(R.id.et_password);

        // 登录按钮
        Button btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);

        // 去注册
        TextView tvRegister = (TextView) findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(this);

        // 找回密码
        TextView tvPasswordRetrieve = (TextView) findViewById(R.id.tv_password_retrieve);
        tvPasswordRetrieve.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                goLoginRequest();
                break;
            case R.id.tv_register://去注册
                gotoRegister(false);
                break;
            case R.id.tv_password_retrieve:
                gotoRegister(true);
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void goLoginRequest() {
        // Mobile is checked before password, and only the first empty field is reported. The
        // request starts only when both fields are non-empty.
        if (StringUtils.isStringEmpty(etMobile.getText().toString())) {
            ToastUtils.showToast(this, R.string.toast_mobile_is_null);
        }else if (StringUtils.isStringEmpty(etPassword.getText().toString())) {
            ToastUtils.showToast(this, R.string.toast_password_is_null);
        }else {
            // The loading dialog shown here is hidden at the top of handleMessage, whatever
            // message arrives.
            showLoadingView(getString(R.string.loading_msg));
            mLoadingController.loginRequest(etMobile.getText().toString(),
                    etPassword.getText().toString(), Constants.IOsType.OS_TYPE_ANDROID);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        hideLoadingView();
        switch (msg.what) {
        case LoadingModleController.MSG_LOGIN_SUCCESS:
            // A missing response and an empty token both count as failure.
            if (msg.obj == null) {
                ToastUtils.showToast(this, R.string.toast_login_failed, false);
            }else{
                LoginResp loginResp = (LoginResp) msg.obj;
                if (StringUtils.isStringEmpty(loginResp.token)) {
                    ToastUtils.showToast(this, R.string.toast_login_failed, false);
                }else{
                    ToastUtils.showToast(this, R.string.toast_login_success, false);
                    // The token value is masked in the log.
                    AppLogger.d(TAG, "loginResp.token ＝＝ ***");
                    AppLogger.d(TAG, "isFromNoticeDialog ＝＝ "+isFromNoticeDialog);
                    // The token is stored before navigation, whichever branch is taken.
                    AppPreference.setToken(this, loginResp.token);
                    if(isFromNoticeDialog){
                    	finish();
                    }else{
                    	gotoMain();
                    }
                    finish();
                }
            }
            break;
        case LoadingModleController.MSG_LOGIN_FAILED:
            // Only USER_NOTEXIST_ERROR and USER_PASSWORD_ERROR in arg1 produce a toast. Any other
            // failure code ends silently, with just the dialog hidden.
            if(msg.arg1 == ApiErrorCode.USER_NOTEXIST_ERROR || msg.arg1 == ApiErrorCode.USER_PASSWORD_ERROR){
                ToastUtils.showToast(this, R.string.toast_login_error_mobile_and_password, false);
            }
            break;
        default:
            break;
        }
    }

    /**
     * 去主页
     */
    private void gotoMain() {
    	Intent intent = new Intent(this, RecordListActivity.class);
		startActivity(intent);
        finish();
    }

    /**
     * 去注册
     *
     * @param isPasswordRetrieve true 为找回密码
     */
    private void gotoRegister(boolean isPasswordRetrieve) {
        // isPasswordRetrieve is true from the password-retrieve link and false from the register
        // link; the login screen closes either way.
        startActivity(RegisterActivity.getIntent(this, isPasswordRetrieve));
        finish();
    }


}
