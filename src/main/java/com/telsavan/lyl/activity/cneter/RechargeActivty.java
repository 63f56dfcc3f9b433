/*
 * Lets the user pick a recharge package, pay for it through WeChat, and then check the order with
 * the server. onCreate loads the package list and registers a receiver for the pay broadcast. The
 * pay button asks the server for pre-pay info for the selected package, keeps the returned order
 * id and opens the WeChat pay page. When the pay broadcast arrives, the receiver hands it to
 * myHandler, and handleMessage schedules an order status query three seconds later, which closes
 * the screen on success. mSelectPackageId and mOrderId carry state between these steps, and
 * onDestroy unregisters the receiver and drops pending handler work.
 */
package com.telsavan.lyl.activity.cneter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.briretor.datalib.util.AppLogger;
import com.briretor.ui.utils.AppPreference;
import com.telsavan.lyl.NoLeakHandler;
import com.telsavan.lyl.R;
import com.telsavan.lyl.activity.BaseActivity;
import com.telsavan.lyl.adapters.PayPackageAdapter;
import com.telsavan.lyl.entity.PayPackageEntity;
import com.telsavan.lyl.entity.WeixinPayInfo;
import com.telsavan.lyl.interf.IPayPackageChangeListner;
import com.telsavan.lyl.pay.OrderPayStatus;
import com.telsavan.lyl.results.PackageListResult;
import com.telsavan.lyl.results.PayGetPrePayIdResult;
import com.telsavan.lyl.results.PayQueryOrderStatusResult;
import com.telsavan.lyl.sns.WeiXinController;
import com.telsavan.lyl.utils.CommonNavigationUtils;
import com.telsavan.lyl.utils.IntentKey;
import com.telsavan.lyl.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class RechargeActivty extends BaseActivity{

	private final static String TAG = RechargeActivty.class.getSimpleName();
    private AQuery mAQuery;	
    private GridView  gvPackege;
    private PayPackageAdapter mPayPackageAdapter;    
    /**
     * Package id sent as itemId. It starts at 0, is replaced by the server's default id when the
     * list loads, and is replaced again by each newly checked package.
     */
    private long mSelectPackageId = 0L;
    private List<PayPackageEntity> mPackageList;  
    /**
     * Order id from the latest pre-pay reply that carried pay info, read later by queryPayStatus;
     * it stays null until such a reply arrives.
     */
    private String mOrderId = null;
    /**
     * Message what value that the receiver sends and handleMessage matches to start the status
     * query.
     */
    private static final int ACTION_WX_PAY_FLAG = 101;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAQuery = new AQuery(this);
        setContentView(R.layout.main_pay);      
        getPackageList();
        // Registered here and unregistered in onDestroy, so pay broadcasts reach this screen only
        // while it exists.
        registerReceiver(myBroadcastReceiver, new IntentFilter(IntentKey.ACTION_PAY));
    }

    @Override
    public void onTitleBarCreated() {
        super.onTitleBarCreated();
        getTitleBar().setTitle(R.string.title_name_recharge);
        showLeftBack();  
    }

    @Override
    public void onResume() {
        super.onResume();
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();  
        this.unregisterReceiver(myBroadcastReceiver);
        // Removing all callbacks also cancels a status query still waiting on its three second
        // delay, so that query cannot run after the screen is gone.
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated() {  
        gvPackege = (GridView)findViewById(R.id.gv_package_list);
        // Color 0 is fully transparent, so tapping a cell draws no selector highlight.
        gvPackege.setSelector(new ColorDrawable(0)); //去掉默认颜色
        mPayPackageAdapter = new PayPackageAdapter(this);
        mPayPackageAdapter.setOnCheckedListner(mPayPackageListner);
        gvPackege.setAdapter(mPayPackageAdapter);       
        Button btnPay = (Button)findViewById(R.id.btn_pay_package);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPrePayId();
            }
        });     
        Button btnPayCancel = (Button)findViewById(R.id.btn_pay_cancel);
        btnPayCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });   
    }

    private IPayPackageChangeListner mPayPackageListner = new IPayPackageChangeListner() {

        @Override
        public void onPackageChange(PayPackageEntity assistantcatalog, boolean isChecked) {        
            if (assistantcatalog != null) {               
                // Only a check on a different package changes the selection; a repeated check or
                // an uncheck leaves mSelectPackageId as it was, so this listener never clears the
                // selection.
                if (mSelectPackageId != assistantcatalog.id ) {                                       
                    if (isChecked) {
                        mSelectPackageId = assistantcatalog.id;
                        mPayPackageAdapter.setSelectPackage(mSelectPackageId);
                    }
                }
            }
        }
    };
    
    /**
     * Requests pre-pay info for mSelectPackageId (method 60001). A 200 reply with a body and pay
     * info stores the order id and opens WeChat pay, and a 200 reply without a body shows a
     * failure toast. Any other status code, or a body without pay info, only hides the loading
     * view.
     */
    private void getPrePayId() {
        StringBuilder bfUrl = new StringBuilder();
        bfUrl.append("https://api.example/m.api?");
        bfUrl.append("_mt=").append(60001);

        // token
        bfUrl.append("&_tk=")
                .append(AppPreference.getToken(this));

        bfUrl.append("&itemId=").append(mSelectPackageId);
        // The regex masks the token before logging: everything after _tk= up to the next & becomes
        // ***, so ...&_tk=abc&itemId=5 is logged as ...&_tk=***&itemId=5.
        AppLogger.d(TAG, "url = " + bfUrl.toString().replaceAll("_tk=[^&]*", "_tk=***"));
        showLoadingView(getString(R.string.loading_msg));
        mAQuery.ajax(bfUrl.toString(), null, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject data, AjaxStatus status) {
                hideLoadingView();
                if (status.getCode() == 200) {
                    if (data != null) { 
                        //parse result
                        PayGetPrePayIdResult result = new PayGetPrePayIdResult();
                        result.analysisJsonData(data.toString());
                        if (result.payInfo != null) {
                            //wx pay
                            mOrderId = result.orderId;
                            gotoWeixinPagePay(result.payInfo);
                        }
                    } else {
                        ToastUtils.showToast(RechargeActivty.this,
                                R.string.toast_pay_fail, false);
                    }
                }
            }
        });
    }

    /**
     * Fetches the package list (method 50001) and hands it to the adapter with the server's
     * default id. That id also becomes the selection, so paying without a tap buys the default
     * package. The callback uses mPayPackageAdapter, which onViewCreated creates.
     */
    private void getPackageList() {
        StringBuilder bfUrl = new StringBuilder();
        bfUrl.append("https://api.example/m.api?");
        bfUrl.append("_mt=").append(50001);

        // token
        bfUrl.append("&_tk=")
                .append(AppPreference.getToken(this));

        AppLogger.d(TAG, "url = " + bfUrl.toString().replaceAll("_tk=[^&]*", "_tk=***"));
        showLoadingView(getString(R.string.loading_msg));
        mAQuery.ajax(bfUrl.toString(), null, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject data, AjaxStatus status) {
                hideLoadingView();
                if (status.getCode() == 200) {
                    if (data != null) {
                        // parse result
                        PackageListResult result = new PackageListResult();
                        result.analysisJsonData(data.toString());
                        mSelectPackageId = result.defaultId;
                        mPayPackageAdapter.setDataList(result.itemList,
                                result.defaultId);
                    } else {
                        ToastUtils.showToast(RechargeActivty.this,
                                R.string.toast_get_pay_package_failed, false);
                    }
                }
            }
        });
    }
   /**
     * 发送微信请求
     * @param payInfo 微信支付信息
     */
    private void gotoWeixinPagePay(WeixinPayInfo payInfo) {
        // init() runs before isSupported() on the same instance. An exception from opening the
        // pay page is printed and shown as a pay failure.
        Log.e(TAG, "gotoWeixinPagePay");
        WeiXinController.getInstance(this).init();
        // If WeChat is not supported, the method returns after the toast and no pay page is
        // opened.
        if (!WeiXinController.getInstance(this).isSupported()) {
            ToastUtils.showToast(this, R.string.weixin_not_installed);
            return;
        }

        try {
             CommonNavigationUtils.gotoWXPay(this, payInfo);
        } catch (Exception e1) {
            e1.printStackTrace();
            ToastUtils.showToast(this, R.string.toast_pay_fail, false);
        }
    }

    /**
     * Turns a pay broadcast into a message on myHandler, with the result code as obj, so the
     * follow-up work runs through the handler that onDestroy clears.
     */
    protected BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到action
            String action = intent.getAction();
            if (action.equalsIgnoreCase(IntentKey.ACTION_PAY)) {
                // -1 is used when the broadcast carries no result code.
                int code = intent.getIntExtra(IntentKey.EXTRA_MESSAGE, -1);
                Message.obtain(myHandler, ACTION_WX_PAY_FLAG, code).sendToTarget();
            }
        };
    };
    
    /**
     * 处理支付结果的Handler
     */
    protected NoLeakHandler myHandler = new NoLeakHandler(this);

    /**
     * Only the what value is checked, so every message with what 101 leads to one delayed status
     * query, whatever result code it carries.
     */
    @Override
    public void handleMessage(Message msg) {         
        switch (msg.what) {
            case ACTION_WX_PAY_FLAG:
                //retry query order status once after pay result return
                myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {                   
                       queryPayStatus();
                }
                }, 3000L);
                break;
            default:
                break;
        }
    }
    
	/**
	 * Asks the server for the status of mOrderId (method 60003). Only a 200 reply with a body
	 * whose status equals the id of STATUS_COMPLETE shows success and closes the screen. Every
	 * other outcome, including a non-200 code or a missing body, falls through to the failure
	 * toast.
	 */
	private void queryPayStatus() {
	    StringBuilder bfUrl = new StringBuilder();
	    bfUrl.append("https://api.example/m.api?");
	    bfUrl.append("_mt=").append(60003);

	    // token
	    bfUrl.append("&_tk=")
	            .append(AppPreference.getToken(this));
        bfUrl.append("&orderId=").append(mOrderId);
	    AppLogger.d(TAG, "url = " + bfUrl.toString().replaceAll("_tk=[^&]*", "_tk=***"));
	    showLoadingView(getString(R.string.loading_msg));
	    mAQuery.ajax(bfUrl.toString(), null, JSONObject.class, new AjaxCallback<JSONObject>() {
	        @Override
	        public void callback(String url, JSONObject data, AjaxStatus status) {
	            hideLoadingView();
	            if (status.getCode() == 200 && data != null) {	        
                    //parse result
                    AppLogger.d(TAG, "response data  = " + data.toString());
                    PayQueryOrderStatusResult result = new PayQueryOrderStatusResult();
                    result.analysisJsonData(data.toString());
                    if (result.status == OrderPayStatus.STATUS_COMPLETE
                            .getId()) {
                        ToastUtils.showToast(RechargeActivty.this,
                                R.string.toast_pay_success);
                        finish();
                        // Returning here keeps the failure toast below from showing after a
                        // success.
                        return;
                    }      
	            }
                ToastUtils.showToast(RechargeActivty.this,
                        R.string.toast_pay_fail, false);
	        }
	    });
	}  
  
    
}
