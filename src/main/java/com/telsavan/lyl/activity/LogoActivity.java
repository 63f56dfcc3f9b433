/*
 * Shows a full-screen logo splash and then decides which screen comes next. onResume takes one of
 * three paths: a fixed update dialog, an online update check, or a three-second wait. The update
 * check can lead into an ad-config request. Most paths end in goNext, which opens either the
 * record list or the ad screen, based on the ad image address kept in AppPreference. When an
 * upgrade is offered, UpdateManager reports back through the IDlgListner callbacks onCancel and
 * onUpdateInBack, and both of them rejoin the goNext path.
 */
package com.telsavan.lyl.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.briretor.datalib.util.AppLogger;
import com.briretor.ui.utils.AppPreference;
import com.briretor.ui.utils.StringUtils;
import com.telsavan.lyl.IDlgListner;
import com.telsavan.lyl.R;
import com.telsavan.lyl.activity.record.RecordListActivity;
import com.telsavan.lyl.results.AppConfigAdResult;
import com.telsavan.lyl.results.AppUpdateResult;
import com.telsavan.lyl.utils.Constants;
import com.telsavan.lyl.utils.NetworkUtil;
import com.telsavan.lyl.utils.SystemUtils;
import com.telsavan.lyl.utils.ToastUtils;
import com.telsavan.lyl.utils.UpdateManager;

import org.json.JSONObject;

public class LogoActivity extends BaseActivity implements IDlgListner {

    private static final String TAG = LogoActivity.class.getSimpleName();
    private Context mContext;
    private AQuery mAQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, so the window setup must
        // stay above the layout call.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_logo);
        ImageView imageview = (ImageView) findViewById(R.id.iv_logo);
        mAQuery = new AQuery(this);
        // Runs after setContentView and before any later screen, so any stored screen size is
        // already set when the flow moves on.
        SystemUtils.setScreenWidthAndHeight(this);
        imageview.setBackgroundResource(R.drawable.ic_logo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This branch tests only the fixed base address text for "120", so its outcome is the same
        // on every run. onResume runs again each time the activity returns to the front, so coming
        // back from the browser repeats the same check.
        if ("http://api.example/m.api?".contains("120")) {
            // The dialog cannot be cancelled and has only a positive button. The user either
            // leaves for the update page or stays on the logo screen, because nothing here moves
            // on to another activity.
            new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("有新版本啦~新版本很好用哦~赶快更新吧！")
                .setCancelable(false)
                .setPositiveButton("我要更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.telsavan.lyl");
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                })
                .show();
        } else if (AppPreference.isCheckUpdate(this)) {
            checkAppUpdate();
        } else {
            // When no update check is due, the splash stays for 3000 ms. It then continues with
            // whatever ad address an earlier config request stored, or with an empty value that
            // goNext treats as "go to main".
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goNext(AppPreference.getFirstPageAdUrl(mContext));
                }
            }, 3000);
        }
    }

    private void gotoMain() {
        Intent intent = new Intent(this, RecordListActivity.class);
        startActivity(intent);
    }

    /**
     * Asks the server whether a newer build exists. Every failure (no network, bad status, missing
     * body, nonzero code) shows a toast and continues through goNext, so startup never stalls on
     * the check.
     */
    private void checkAppUpdate() {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.network_unavailable, false);
            goNext(AppPreference.getFirstPageAdUrl(mContext));
        } else {
            StringBuilder bfUrl = new StringBuilder();
            bfUrl.append("http://api.example/m.api?");
            bfUrl.append("_mt=").append(Constants.IHttpMt.MT_APP_UPDATE_CHECK);
            // The installed version code and the platform type go in the query. Whether to upgrade
            // is taken only from the upgrade field of the parsed reply.
            bfUrl.append("&cv=").append(SystemUtils.getVersionCode(this));
            bfUrl.append("&pt=").append(Constants.IOsType.OS_TYPE_ANDROID);
            AppLogger.d(TAG, "url = " + bfUrl.toString());

            mAQuery.ajax(bfUrl.toString(), null, JSONObject.class, new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject data, AjaxStatus status) {
                    AppLogger.d(TAG, "status.getCode() = " + status.getCode());

                    if (status.getCode() != 200 || data == null) {
                        ToastUtils.showToast(LogoActivity.this, R.string.toast_check_update_failed, false);
                        goNext(AppPreference.getFirstPageAdUrl(mContext));
                        return;
                    }
                    AppLogger.e(TAG, "response data  = " + data.toString());

                    AppUpdateResult result = new AppUpdateResult();
                    result.analysisJsonData(data.toString());
                    if (result.code == 0) {
                        if (!result.upgrade) {
                            // The check is recorded only when no upgrade is needed, or through
                            // onUpdateInBack. A declined or forced update does not record it.
                            AppPreference.setCheckeDay(mContext);
                            // getConfigMsg sets the isRequestAd flag after a successful reply.
                            // Once that has happened, the cached address is used instead of asking
                            // the server again.
                            if (AppPreference.isRequestAd(LogoActivity.this)) {
                                goNext(AppPreference.getFirstPageAdUrl(mContext));
                            } else {
                                getConfigMsg();
                            }
                        } else {
                            // The flow pauses here until the dialog calls onCancel or
                            // onUpdateInBack on this activity.
                            UpdateManager updateManager = new UpdateManager(LogoActivity.this, result);
                            updateManager.setCallbackListner(LogoActivity.this);
                            updateManager.showNoticeDialog();
                        }
                    } else {
                        ToastUtils.showToast(LogoActivity.this, R.string.toast_check_update_failed, false);
                        goNext(AppPreference.getFirstPageAdUrl(mContext));
                    }
                }
            });
        }
    }

    /**
     * Fetches the start-page ad configuration and stores the first ad image address for later
     * launches.
     */
    private void getConfigMsg() {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.network_unavailable, false);
            goNext(AppPreference.getFirstPageAdUrl(mContext));
        } else {
            StringBuilder bfUrl = new StringBuilder();
            bfUrl.append("http://api.example/m.api?");
            bfUrl.append("_mt=").append(Constants.IHttpMt.MT_APP_CONFIG_AD);
            bfUrl.append("&key=").append("start_page");
            AppLogger.d(TAG, "url = " + bfUrl.toString());

            mAQuery.ajax(bfUrl.toString(), null, JSONObject.class, new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject data, AjaxStatus status) {
                    AppLogger.d(TAG, "status.getCode() = " + status.getCode());

                    if (status.getCode() != 200) {
                        goNext(AppPreference.getFirstPageAdUrl(mContext));
                        return;
                    }
                    if (data == null) {
                        goNext(AppPreference.getFirstPageAdUrl(mContext));
                        return;
                    }
                    AppLogger.e(TAG, "response data  = " + data.toString());

                    AppConfigAdResult result = new AppConfigAdResult();
                    result.analysisJsonData(data.toString());
                    if (result.code == 0) {

                        // The flag is set on any code-0 reply, even one with no ads, so later
                        // launches reuse the stored address.
                        AppPreference.setIsRequestAd(LogoActivity.this, true);

                        if (result.adList == null || result.adList.size() == 0) {
                            // The stored address is overwritten with an empty value before
                            // continuing, which removes any ad saved by an earlier launch.
                            AppPreference.setFirstPageAdUrl(LogoActivity.this, "");
                            goNext(AppPreference.getFirstPageAdUrl(mContext));
                            return;
                        }

                        // Only the first ad entry is used. If its image is empty, the previously
                        // stored address is left unchanged and still passed to goNext.
                        String adImgUrl = result.adList.get(0).image;
                        if (StringUtils.isStringEmpty(adImgUrl)) {
                            goNext(AppPreference.getFirstPageAdUrl(mContext));
                        } else {
                            AppPreference.setFirstPageAdUrl(LogoActivity.this, adImgUrl);
                            // A new ad address opens AdActivity directly instead of going through
                            // goNext, and this activity finishes.
                            startActivity(AdActivity.getIntent(LogoActivity.this, adImgUrl));
                            finish();
                        }
                    } else {
                        goNext(AppPreference.getFirstPageAdUrl(mContext));
                    }
                }
            });
        }
    }

    /**
     * An empty address means no ad: the record list opens. Otherwise the ad screen opens. Either
     * way this splash is finished, here or in gotoAdPage.
     */
    private void goNext(String adUrl) {
        if (StringUtils.isStringEmpty(adUrl)) {
            gotoMain();
            finish();
        } else {
            gotoAdPage(adUrl);
        }
    }

    private void gotoAdPage(String adUrl) {
        startActivity(AdActivity.getIntent(this, adUrl));
        finish();
    }

    @Override
    public void onCancel(boolean isForce) {
        // A forced update that is cancelled finishes the splash without opening any other screen.
        if (isForce) {
            finish();
        } else {
            goNext(AppPreference.getFirstPageAdUrl(mContext));
        }
    }

    @Override
    public void onUpdateInBack() {
        // Choosing to update in the background counts as a completed check, and startup continues
        // as if no upgrade were needed.
        AppPreference.setCheckeDay(mContext);
        goNext(AppPreference.getFirstPageAdUrl(mContext));
    }
}
