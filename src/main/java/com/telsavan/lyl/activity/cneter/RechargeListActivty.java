/*
 * Shows the user's recharge records in a pull-to-refresh list, loaded page by page from the
 * server. onCreate loads page 1. Pulling down reloads from page 1, and pulling up asks for
 * mPageNo, which each non-empty reply advances. Each reply's rows are appended to mRechargeList,
 * which a page 1 reply first clears, and the whole list is then handed to the adapter.
 */
package com.telsavan.lyl.activity.cneter;

import android.os.Bundle;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.briretor.datalib.util.AppLogger;
import com.briretor.ui.utils.AppPreference;
import com.briretor.ui.views.pulltorefresh.PullToRefreshBase;
import com.briretor.ui.views.pulltorefresh.PullToRefreshListView;
import com.telsavan.lyl.R;
import com.telsavan.lyl.activity.BaseActivity;
import com.telsavan.lyl.adapters.RechargeListAdapter;
import com.telsavan.lyl.entity.RechargeEntity;
import com.telsavan.lyl.results.RechargeListResult;
import com.telsavan.lyl.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RechargeListActivty extends BaseActivity{

    private final static String TAG = RechargeListActivty.class.getSimpleName();
    private AQuery mAQuery; 
    private PullToRefreshListView lvRecharge; //充值记录
    private RechargeListAdapter mAdapter;
    private List<RechargeEntity> mRechargeList;
    /**
     * Next page to request; it starts at 1 and rises by one only after a page that has items.
     */
    private int mPageNo = 1;
    private static final int ACTION_WX_PAY_FLAG = 101;
   
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAQuery = new AQuery(this);
        setContentView(R.layout.recharge_record_list);  
        getRechargeList(mPageNo);
    }

    @Override
    public void onTitleBarCreated() {
        super.onTitleBarCreated();
        getTitleBar().setTitle(R.string.title_recharge_list);
        showLeftBack();  
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();  
    }

    @Override
    public void onViewCreated() {  
        lvRecharge = (PullToRefreshListView) findViewById(R.id.plv_recharge_list);  
        // BOTH turns on pull down and pull up, which reach the two refresh callbacks set below.
        lvRecharge.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new RechargeListAdapter(this);
        mAdapter.setDataList(mRechargeList);
        lvRecharge.getRefreshableView().setDividerHeight(1);
        lvRecharge.setAdapter(mAdapter);
        lvRecharge.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the reply clear the old rows before adding the fresh first
                // page.
                mPageNo = 1;
                getRechargeList(mPageNo);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // mPageNo already points at the next page after a successful load
                getRechargeList(mPageNo);
            }

        });
    } 
    
    /**
     * Requests one page of records (method 60002). A non-200 status or an empty body shows a
     * failure toast and leaves mPageNo unchanged, so the same page is requested again next time.
     */
    private void getRechargeList(int pageIndex) {
        StringBuilder bfUrl = new StringBuilder();
        bfUrl.append("https://api.example/m.api?");
        bfUrl.append("_mt=").append(60002);

        // token
        bfUrl.append("&_tk=")
                .append(AppPreference.getToken(this));
        bfUrl.append("&pageNo=").append(pageIndex);
        AppLogger.d(TAG, "url = " + bfUrl.toString().replaceAll("_tk=[^&]*", "_tk=***"));
        showLoadingView(getString(R.string.loading_msg));
        mAQuery.ajax(bfUrl.toString(), null, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject data, AjaxStatus status) {
                hideLoadingView();
                // Ends the refresh spinner on every reply, successful or not.
                lvRecharge.onRefreshComplete();
                if (status.getCode() == 200) {
                    if (data != null) {
                        // parse result
                        RechargeListResult result = new RechargeListResult();
                        result.analysisJsonData(data.toString());
                        // This checks the field mPageNo, not pageIndex. For example, page 1 gives
                        // 10 rows and mPageNo becomes 2; a pull up gets 5 more, giving 15 rows and
                        // mPageNo 3; a pull down resets mPageNo to 1, so this branch clears the
                        // list and refills it.
                        if (mPageNo == 1 && mRechargeList != null
                                && mRechargeList.size() > 0) {
                            mRechargeList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        // The list is created on the first reply with a body, so it is null until
                        // then.
                        if (mRechargeList == null) {
                            mRechargeList = new ArrayList<RechargeEntity>();
                        }
                        // An empty page returns before mPageNo++, so the next pull up asks for the
                        // same page again. On page 1 the list has already been cleared by this
                        // point, so mRechargeList stays empty.
                        if (result.itemList == null
                                || result.itemList.size() == 0) {
                            ToastUtils
                                    .showToast(
                                            RechargeListActivty.this,
                                            R.string.toast_get_recharge_list_no_more,
                                            false);
                            return;
                        }
                        mRechargeList.addAll(result.itemList);
                        mPageNo++;
                        mAdapter.setDataList(mRechargeList);
                       
                    } else {
                        ToastUtils.showToast(RechargeListActivty.this,
                                R.string.toast_get_recharge_list_failed, false);
                    }
                } else {
                    ToastUtils.showToast(RechargeListActivty.this,
                            R.string.toast_get_recharge_list_failed, false);
                }
            }
        });
    }

}
