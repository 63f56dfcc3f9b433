/*
 * Shows the user's free message counts and membership package status, reloaded from the server
 * each time the screen resumes. onResume calls getMemberInfo, whose reply is parsed and passed to
 * bindDataToView. bindDataToView fills the counts and switches between the non-member notice and
 * the package and expiry panels. The title bar's right button opens the recharge record list and
 * the recharge button opens the recharge screen; returning from either resumes this screen and
 * triggers a fresh load.
 */
package com.telsavan.lyl.activity.cneter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.briretor.datalib.util.AppLogger;
import com.briretor.ui.utils.AppPreference;
import com.briretor.ui.utils.DateUtils;
import com.telsavan.lyl.R;
import com.telsavan.lyl.activity.BaseActivity;
import com.telsavan.lyl.adapters.RechargeListAdapter;
import com.telsavan.lyl.entity.RechargeEntity;
import com.telsavan.lyl.results.MemberInfoResult;
import com.telsavan.lyl.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 用户中心
 */
public class UserCenterActivity extends BaseActivity {

    private final static String TAG = UserCenterActivity.class.getSimpleName();
    private AQuery mAQuery;	
    private TextView tvFreeMsgTotalNum;
    private TextView tvFreeMsgUseNum;
    private TextView tvFreeMsgRemainNum;
    private LinearLayout llNoMemberNotify;
    private TextView tvNoMemberMsg_notify;
    private LinearLayout llPackageInfo;
    private TextView tvPackageTotalNum;
    private TextView tvPackageUseNum;
    private TextView tvPackageRemainNum;
    private Button  btnRecharge;
    private LinearLayout llMemberExpire;
    private TextView tvPackageExpireNotify;
    private LinearLayout llPackageRemainDays;
    private TextView tvPackageRemainDays;
    private TextView tvPackageExpireTime;    
    private RechargeListAdapter mAdapter;
    private List<RechargeEntity> mRechargeList;
    private int mPageNo = 1;
    private static final int ACTION_WX_PAY_FLAG = 101;
   
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAQuery = new AQuery(this);
        setContentView(R.layout.main_user_center);      
    }

    @Override
    public void onTitleBarCreated() {
        super.onTitleBarCreated();
        getTitleBar().setTitle(R.string.title_name_user_center);
        showLeftBack();  
        getTitleBar().setRightButton(R.string.title_recharge_list,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goRechargeList();
                    }
                });
        
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the figures each time the user comes
        // back, for example after a recharge.
        getMemberInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();  
    }

    @Override
    public void onViewCreated() {       
       tvFreeMsgTotalNum = (TextView)findViewById(R.id.tv_free_msg_total_num);
       tvFreeMsgUseNum = (TextView)findViewById(R.id.tv_free_msg_use_lable);
       tvFreeMsgRemainNum = (TextView)findViewById(R.id.tv_free_msg_remain_num);
       llNoMemberNotify = (LinearLayout)findViewById(R.id.ll_non_member);
       tvNoMemberMsg_notify = (TextView)findViewById(R.id.tv_non_member_msg_notify);
       llPackageInfo = (LinearLayout)findViewById(R.id.ll_member_package_info);
       tvPackageTotalNum = (TextView)findViewById(R.id.tv_package_total_num);
       tvPackageUseNum = (TextView)findViewById(R.id.tv_package_use_lable);
       tvPackageRemainNum = (TextView)findViewById(R.id.tv_package_remain_num);
       btnRecharge = (Button)findViewById(R.id.btn_goto_recharge);
       btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goRecharge();
            }
       });
       llMemberExpire = (LinearLayout)findViewById(R.id.ll_member_expire_msg);
       tvPackageExpireTime = (TextView)findViewById(R.id.tv_package_expire_time); 
    } 
    

    /**
     * Fetches member info (method 60004). A 200 reply with a body is parsed and bound to the
     * views, and a 200 reply without one shows a failure toast. Any other status only hides the
     * loading view, leaving the figures from the previous load in place.
     */
    private void getMemberInfo() {
        StringBuilder bfUrl = new StringBuilder();
        bfUrl.append("https://api.example/m.api?");
        bfUrl.append("_mt=").append(60004);

        // token
        bfUrl.append("&_tk=")
                .append(AppPreference.getToken(this));

        AppLogger.e(TAG, "url = " + bfUrl.toString().replaceAll("_tk=[^&]*", "_tk=***"));
        showLoadingView(getString(R.string.loading_msg));
        mAQuery.ajax(bfUrl.toString(), null, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject data, AjaxStatus status) {
                hideLoadingView();
                if (status.getCode() == 200) {
                    if (data != null) {
                        AppLogger.e(TAG, "response data  = " + data.toString());
                        // parse result
                        MemberInfoResult result = new MemberInfoResult();
                        result.analysisJsonData(data.toString());
                        bindDataToView(result);
                    } else {
                        ToastUtils.showToast(UserCenterActivity.this,
                                R.string.toast_get_member_info_failed, false);
                    }
                }
            }
        });
    }
    
    /**
     * Fills the free message counts and picks a layout. With no balance record, or an expired one,
     * it shows the non-member notice; otherwise it shows the package totals and expiry time. A
     * null result changes nothing.
     */
    private void bindDataToView(MemberInfoResult resut)  {
        if (resut != null) {
            tvFreeMsgTotalNum.setText(""+resut.freeNum);
            // The used count is capped at the total and the remainder at 0. For example, freeNum
            // 10 with useFreeNum 12 shows 10 used and 0 left, while useFreeNum 3 shows 3 used and
            // 7 left.
            if (resut.useFreeNum > resut.freeNum) {
                tvFreeMsgUseNum.setText(""+resut.freeNum);
                tvFreeMsgRemainNum.setText("0");
            } else {
                tvFreeMsgUseNum.setText(""+resut.useFreeNum);
                tvFreeMsgRemainNum.setText(""+(resut.freeNum-resut.useFreeNum));
            }
            if (resut.userBalanceDO != null) {
                if (resut.userBalanceDO.expire) {
                    llNoMemberNotify.setVisibility(View.VISIBLE);
                    llPackageInfo.setVisibility(View.GONE);
                    llMemberExpire.setVisibility(View.GONE);
                    // Only the expired case sets the notice text; when there is no balance record,
                    // the notice keeps whatever text it already has.
                    bindMemberNonMsg(true);
                } else {
                    llNoMemberNotify.setVisibility(View.GONE);
                    llPackageInfo.setVisibility(View.VISIBLE);
                    llMemberExpire.setVisibility(View.VISIBLE);
                    tvPackageTotalNum.setText(""+resut.userBalanceDO.amount);
                    // Balance is shown as the used amount and clamped the same way. For example,
                    // amount 100 and balance 30 show 30 used and 70 left; balance 120 shows 100
                    // used and 0 left.
                    if (resut.userBalanceDO.balance > resut.userBalanceDO.amount) {
                        tvPackageUseNum.setText(""+resut.userBalanceDO.amount);
                        tvPackageRemainNum.setText("0");
                    } else {
                        tvPackageUseNum.setText(""+resut.userBalanceDO.balance);
                        tvPackageRemainNum.setText(""+(resut.userBalanceDO.amount-resut.userBalanceDO.balance));
                    }
                    // 会员到期时间
                    tvPackageExpireTime.setText(DateUtils.getZHyyyyMMddHHMM(resut.userBalanceDO.expireTime));
                }
            } else {
                llNoMemberNotify.setVisibility(View.VISIBLE);
                llPackageInfo.setVisibility(View.GONE);
                llMemberExpire.setVisibility(View.GONE);
            }
        }
        
    }
    
    /**
     * Sets the expiry message only when passed true; false leaves the notice text unchanged.
     */
    private void bindMemberNonMsg(boolean isMember) {
        if (isMember) {
            tvNoMemberMsg_notify.setText(R.string.uc_member_expire_notify_msg);
        }
        
    }
    
    private void goRechargeList() {
        Intent intent = new Intent(this, RechargeListActivty.class);
        startActivity(intent);
    }
    
    private void goRecharge() {
        Intent intent = new Intent(this, RechargeActivty.class);
        startActivity(intent);
    }
    
}
