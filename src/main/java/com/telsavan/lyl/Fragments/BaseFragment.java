/*
 * Base fragment that gives each screen a leak-guarded handler delivering to handleMessage and
 * keeps the host activity as mContext from onAttach to onDetach. Once the view exists, it finds
 * the title bar, shows its back arrow, and then calls the two abstract hooks in that order. It
 * also provides a shared loading dialog and an error dialog. The layout must contain
 * R.id.title_bar, because showLeftBack uses the title bar without a null check.
 */
package com.telsavan.lyl.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.briretor.ui.utils.DialogUtil;
import com.briretor.ui.utils.UncaughtExceptionHandlerImpl;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.briretor.ui.views.LoadingDialog;
import com.briretor.ui.views.TitleBarView;
import com.briretor.ui.views.pulltorefresh.PullToRefreshListView;
import com.telsavan.lyl.NoLeakHandler;
import com.telsavan.lyl.R;

public abstract class BaseFragment extends Fragment implements NoLeakHandler.HandlerCallback {

    /**
     * Result codes come in pairs, one string and one int, with the same values: 0 for success, 1
     * for failure and 201 for an exception.
     */
    public static final String CODE_OK = "0";
    public static final String CODE_FAILED = "1";
    public static final int ACT_SUCCESSFUL = 0;
    public static final int ACT_FAILED = 1;
    public static final int ACT_EXCEPTION = 201;
    public static final String CODE_EXCEPTION = "201";
    
    protected NoLeakHandler mHandler;
    private TitleBarView mTitleBarView;
    protected Context mContext;
    private LoadingDialog mLoadingDialog;
    
    protected PullToRefreshListView plistview;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new NoLeakHandler(this);
        ImageLoader.getInstance();
        // The default uncaught-exception handler is process-wide, so each fragment creation
        // replaces whatever handler was set before.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandlerImpl(getActivity()));
    }

    @Override
    public void onDestroy() {
        // Marking the handler invalid first means messages still queued for it are dropped instead
        // of reaching a destroyed fragment.
        mHandler.setValid(false);
        mHandler = null;
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
     
    }
    
    @Override
    public void onDetach() {
        mContext = null;
        super.onDetach();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title bar is looked up before the hooks run, so subclasses can call getTitleBar in
        // onTitleBarCreated. The back arrow is shown by default, and a subclass may hide it there.
        mTitleBarView = (TitleBarView) view.findViewById(R.id.title_bar);
        showLeftBack();
        onTitleBarCreated();
        onViewCreated();
    }
    
    /**
     * 标题栏初始化，返回的标题栏View 可根据需要进行 效果修改
     * @return
     */
    public TitleBarView getTitleBar() {
        return mTitleBarView;
    }
    
    /**
     * 设置左边的返回icon
     */
    public void showLeftBack() {
        mTitleBarView.setLeftIcon(R.drawable.arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }
    
    /**
     * 隐藏左边的返回icon
     */
    public void hideLeftBack() {
        mTitleBarView.setLeftIcon(-1, null);
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d("BaseFragment", "handleMessage===>" + msg);
    }
    
    public abstract void onTitleBarCreated();

    public abstract void onViewCreated();

    /**
     * 显示加载提示框
     * @param msg
     */
    public void showLoadingView(String msg) {
        Log.d("BaseFragment", "showLoadingView===>" + this);
        // With no attached context, before onAttach or after onDetach, the call does nothing.
        if(mContext !=null){
            // The dialog is created once and reused; later calls only replace its message and show
            // it again if it is hidden.
            if (mLoadingDialog == null) {
                mLoadingDialog = DialogUtil.showLoadingDialog(mContext, msg, true);
            }
            mLoadingDialog.setDlgMessage(msg);
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }
    }
    
    /**
     * 显示加载提示框
     * @param msgId
     */
    public void showLoadingView(int msgId) {
        // Resolves the string resource through mContext, then follows the same create-once, update
        // and show path as the string overload.
        String msg = mContext.getResources().getString(msgId);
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
        Log.d("BaseFragment", "hideLoadingView===>" + this);
        // Does nothing if no dialog was ever created or if it is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
    
    public View findViewById(int id){
        // getView() returns null before onCreateView and after onDestroyView, so lookups belong
        // between those callbacks.
        return getView().findViewById(id);
    }
    
    /**
     * 显示错误提示框
     * @param errorMsg
     */
    public void showErrorMsg(String errorMsg) {
        DialogUtil.showMessageDialog(mContext, null, errorMsg, null);
    }
}
