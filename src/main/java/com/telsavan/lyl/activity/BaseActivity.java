/*
 * Base for the app's activities: each gets a leak-guarded handler that delivers to handleMessage,
 * plus a process-wide crash handler. setContentView is extended to run onTitleBarCreated and then
 * onViewCreated, so subclasses wire their views there. Shared helpers cover the title-bar back
 * arrow, one reusable loading dialog, a login prompt that opens LoginActivity and an error prompt
 * that opens the recharge screen. mContext and mHandler are cleared in onDestroy.
 */
package com.telsavan.lyl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.briretor.ui.utils.DialogUtil;
import com.briretor.ui.utils.UncaughtExceptionHandlerImpl;
import com.briretor.ui.views.LoadingDialog;
import com.briretor.ui.views.TitleBarView;
import com.telsavan.lyl.NoLeakHandler;
import com.telsavan.lyl.R;
import com.telsavan.lyl.activity.cneter.RechargeActivty;
import com.telsavan.lyl.view.CustmoDialog;

public abstract class BaseActivity extends FragmentActivity implements NoLeakHandler.HandlerCallback{
    protected Context mContext;
    protected NoLeakHandler mHandler;
    private TitleBarView mTitleBarView;
    private LoadingDialog mLoadingDialog;
    private CustmoDialog mLoginDialog;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
  
        mContext = this;
        mHandler = new NoLeakHandler(this);
        // This is a process-wide setting, so each newly created activity replaces the handler
        // installed before it.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandlerImpl(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        // After this, mHandler is both invalid and null, so subclasses that posted runnables on it
        // must remove them before calling super.onDestroy.
        mContext = null;
        mHandler.setValid(false);
        mHandler = null;
        super.onDestroy();
    }
    
    @Override
    public void setContentView(int layoutResID) {
        // The hooks run right after inflation, so subclasses find views in onViewCreated. They
        // must set any state those hooks read before calling setContentView.
        super.setContentView(layoutResID);
        
        onTitleBarCreated();
        onViewCreated();
    }
    
    public void onTitleBarCreated() {
    	// Stays null if the layout has no R.id.title_bar. Subclasses overriding this should call
    	// super first so that getTitleBar returns the bar.
    	mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
    }
    
    public void onViewCreated() {
       
    }
    
    /**
     * 标题栏初始化，返回的标题栏View 可根据需要进行 效果修改
     * @return
     */
    protected TitleBarView getTitleBar() {
        return mTitleBarView;
    }
    
    /**
     * 设置左边的返回icon
     */
    public void showLeftBack() {
        // Without a title bar in the layout, the call does nothing.
        if(mTitleBarView !=null){
            mTitleBarView.setLeftIcon(R.drawable.ic_iv_btn_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

    }
    
    /**
     * 隐藏左边的返回icon
     */
    public void hideLeftBack() {
        mTitleBarView.setLeftIcon(-1, null);
    }

    @Override
    public void handleMessage(Message msg) {
      
    }
    
    
    /**
     * 显示加载提示框
     * @param msg
     */
    public void showLoadingView(String msg) {
        // Created once with the first message and reused; later calls only swap the message and
        // show the dialog if it is hidden.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtil.showLoadingDialog(mContext, msg, true);
        }
        mLoadingDialog.setDlgMessage(msg);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }
    
    /**
     * 关闭加载提示框
     */
    public void hideLoadingView() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
    

    /**
     * 显示登录提示框
     */
    public void showLoginDialog() {
        // The dialog and its buttons are built only on first use; later calls just show the same
        // instance.
        if (mLoginDialog == null) {
            mLoginDialog = new CustmoDialog(mContext);
            LinearLayout llContent = new LinearLayout(mContext);
            llContent.setPadding(15, 10, 15, 10);
            mLoginDialog.setTitle(R.string.dlg_title_go_login, R.drawable.ic_launcher);
            mLoginDialog.setMessage(getString(R.string.dlg_go_login_msg_notify));
            mLoginDialog.setLeftButton(R.string.btn_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoginDialog.dismiss();
                }
            });
            mLoginDialog.setRightButton(R.string.btn_go_login, R.color.dlg_btn_complete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoginDialog.dismiss();
                    goLogin();
                }
            });
        }
        mLoginDialog.showDefaultSize();
    }

    /**
     * 跳转到登录界面
     */
    private void goLogin() {
    	// Passing true tells LoginActivity it was opened from this prompt. It then shows a back
    	// arrow and, on success, finishes back to this screen instead of opening the record list.
    	startActivity(LoginActivity.getIntent(this, true));
    	
    }
    
    private CustmoDialog mGoPayNotifyDlg = null;
    /**
     * 错误提示框
     * @param errorMsg
     */
    public void showUploadErroDialog(String errorMsg) {
        // The dialog object is reused, and its title, message and buttons are reset only when it
        // is not already showing. A call made while it is visible leaves the current message in
        // place.
        if(mGoPayNotifyDlg == null){
            mGoPayNotifyDlg = new CustmoDialog(mContext);
        }
        if (!mGoPayNotifyDlg.isShowing()) {
            LinearLayout llContent = new LinearLayout(mContext);
            llContent.setPadding(15, 10, 15, 10);
            mGoPayNotifyDlg.setTitle(R.string.dlg_title_go_recharge, R.drawable.ic_launcher);
            mGoPayNotifyDlg.setMessage(errorMsg);
            mGoPayNotifyDlg.setLeftButton(R.string.btn_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGoPayNotifyDlg.dismiss();
                }
            });
            mGoPayNotifyDlg.setRightButton(R.string.btn_go_recharge, R.color.dlg_btn_complete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGoPayNotifyDlg.dismiss();
                    gotoRecharge();
                }
            });
            mGoPayNotifyDlg.showDefaultSize();
        }
    }
    
    /**
     * 跳转到充值界面
     */
    private void gotoRecharge() {
        Intent intent = new Intent(this, RechargeActivty.class);
        startActivity(intent);
    	
    }

}
