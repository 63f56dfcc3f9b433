/*
 * Shows the user's records in a pull-to-refresh list with two tabs: records stored on the device
 * and records kept on the server. loadData fills the list for both tabs. It pages the local
 * database by the id of the last loaded record, or asks the server by page number, and both paths
 * write into the shared mRecordList that the adapter displays. isLocal, set by the tab group,
 * decides the data source, the menu text, the empty message and the delete path. Long-pressing an
 * item opens a popup to share or delete it; sharing a local record that has no server id first
 * uploads its image, then saves the record on the server, then opens sharing.
 */
package com.telsavan.lyl.activity.record;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.briretor.datalib.util.AppLogger;
import com.briretor.ui.utils.AppPreference;
import com.briretor.ui.utils.PopuWindowUtil;
import com.briretor.ui.utils.StringUtils;
import com.briretor.ui.views.pulltorefresh.ILoadingLayout;
import com.briretor.ui.views.pulltorefresh.PullToRefreshBase;
import com.briretor.ui.views.pulltorefresh.PullToRefreshListView;
import com.telsavan.lyl.R;
import com.telsavan.lyl.activity.BaseActivity;
import com.telsavan.lyl.activity.LoginActivity;
import com.telsavan.lyl.activity.cneter.UserCenterActivity;
import com.telsavan.lyl.activity.settings.SettingsActivity;
import com.telsavan.lyl.adapters.RecordListAdapter;
import com.telsavan.lyl.db.RecordEntity;
import com.telsavan.lyl.db.proxy.RecordProxy;
import com.telsavan.lyl.http.HttpManager;
import com.telsavan.lyl.http.OnUploadImageListener;
import com.telsavan.lyl.results.HttpResult;
import com.telsavan.lyl.results.RecordListResult;
import com.telsavan.lyl.results.RecordUploadResult;
import com.telsavan.lyl.sns.activity.SnsShareActivity;
import com.telsavan.lyl.utils.CommonNavigationUtils;
import com.telsavan.lyl.utils.Constants;
import com.telsavan.lyl.utils.ToastUtils;
import com.telsavan.lyl.view.CustmoDialog;
import com.telsavan.lyl.view.HomeMenuPopUpWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Relies on inherited members mHandler, mContext, the loading view helpers and
 * showUploadErroDialog, none of which are declared in this class.
 */
public class RecordListActivity extends BaseActivity {
	private static final String TAG = RecordListActivity.class.getSimpleName() ;

	/**
	 * Message code that handleMessage uses to end the list's refresh indicator after a local load.
	 */
	private static final int MSG_LV_REFRESH_STOP = 1001 ;
	
	/**
	 * Message code that resets to the first page and reloads, the same as a pull-down.
	 */
	private static final int MSG_LV_REFRESH = 1002 ;
	
	/**
	 * Page size shared by the local query limit and the server pageSize parameter.
	 */
	private static final int REQUEST_PAGE_SIZE = 20 ;
	
	private PullToRefreshListView mLv ;
	private RecordListAdapter mAdapter ;

	private ILoadingLayout mLoadingLayoutEnd ;
	private AQuery mAQuery ;
	/**
	 * 1-based page number: 1 replaces the list, higher values append to it. A pull-up increments
	 * it before loading.
	 */
	private int mPageIndex = 1 ;
	/**
	 * Backing list handed to the adapter; null until the first local load or a switch to the
	 * server tab, and replaced outright by a first server page.
	 */
	private List<RecordEntity> mRecordList = null ;
	
	/**
	 * True until the first server response arrives; the loading view is shown for a server list
	 * load only while it is true.
	 */
	private boolean isFirstLoading = true ;
	/**
	 * Back presses counted within the exit window; runnerbaleExitConfirmResetCounter sets it back
	 * to 0.
	 */
	private int mClickBackCount = 0 ;

	private RelativeLayout rlContent;
	private TextView mNoDataTextView;
	private View mNoDataView;
	
	private PopupWindow mPopuWindow ;
	/** 外层布局 */
	private RelativeLayout rlParentView ;
	private View mPopView ;
	
	private HomeMenuPopUpWindow mHomeMenuPopUpWindow ;
	private ImageView ivMenu ;
	
	/**
	 * Active tab; chooses the data source, menu, empty text and delete path.
	 */
	private boolean isLocal = true ;
	
	/** 本地 微云 tab 切换 */
	private RadioGroup rgTabType ;
	
	private TextView tvContentEmpty;
	
	private LinearLayout llEmptyView ;
	
	private Button btnLogin ;
	
	private int mRecordOnLongSelect = -1 ;
	
	private RelativeLayout rlTitleBar ;
	
	/**
	 * Posted 3000 ms after the first back press so a later press counts as a first press again.
	 */
	private Runnable runnerbaleExitConfirmResetCounter  = new Runnable() {
		@Override
		public void run() {
			mClickBackCount = 0 ;
		}
	};
	
	private CustmoDialog mNotShareDlg = null ;//未分享弹出对话框
	private CustmoDialog mNeedLoginDlg = null ;//需要登录后才能使用
	private CustmoDialog mDeleteLocalRecordDlg = null ;//删除本地云卡
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_list);
		mAQuery = new AQuery(this) ;
		initTitleMenuPopupWindow() ;
		// Lifts every thread policy check for the main thread; the local query in loadData runs
		// synchronously on this thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		rlTitleBar = (RelativeLayout)findViewById(R.id.rl_action_bar) ;
		rgTabType = (RadioGroup)findViewById(R.id.rg_record_type) ;
		// The listener uses mAdapter, tvContentEmpty and btnLogin, which are assigned in
		// onViewCreated, so it must not fire before that method has run.
		rgTabType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any tab change restarts at page 1; the isLocal checks mean tapping the tab
				// already shown does nothing more.
				mPageIndex = 1 ;
				switch (checkedId) {
				case R.id.rb_tab_type_local:
					//本地
					if (!isLocal) {
						isLocal = true ;
						mAdapter.setIsLocal(isLocal) ;
						// The menu is rebuilt because its item names come from a different string
						// array on each tab.
						initTitleMenuPopupWindow() ;
						tvContentEmpty.setText(R.string.record_list_local_empty_msg) ;
						btnLogin.setVisibility(View.GONE) ;
						loadData(mPageIndex);
					}
					break;
				case R.id.rb_tab_type_server:
					//微云
					if (isLocal) {
						isLocal = false ;
						// Empties the list before the server request, so an empty or failed server
						// load does not keep showing local records.
						mRecordList = new ArrayList<RecordEntity>() ;
						mAdapter.setDataList(mRecordList) ;
						mAdapter.setIsLocal(isLocal) ;
						initTitleMenuPopupWindow() ;
						tvContentEmpty.setText(R.string.record_list_server_empty_msg) ;
						loadData(mPageIndex);
					}
					break;
				}
			}
		});
		rlParentView = (RelativeLayout) findViewById(R.id.rl_parent_view);
		ivMenu = (ImageView)findViewById(R.id.iv_title_bar_menu) ;
		ivMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showHomeMenu(ivMenu) ;
			}
		}) ;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 every time the screen returns to the front, so records changed in other
		// screens appear.
		mPageIndex = 1 ;
		loadData(mPageIndex) ;
	}
	
	@Override
	public void onViewCreated() {
		mLv = (PullToRefreshListView) findViewById(R.id.plv_record);
		ImageView ivRecordNew =(ImageView) findViewById(R.id.iv_record_new) ;
		ivRecordNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoRecordNew() ;
			}
		});
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		mLoadingLayoutEnd = mLv.getLoadingLayoutProxy(false, true);
		mAdapter = new RecordListAdapter(this) ;
		mAdapter.setIsLocal(isLocal) ;
		mLv.getRefreshableView().setDividerHeight(1);
		mLv.setAdapter(mAdapter);
		mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageIndex = 1;
				loadData(mPageIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageIndex++;
				loadData(mPageIndex);
			}
		});
		
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions run one ahead of mRecordList indices, so position 1 opens index
				// 0; the record, its id and the current tab go to the edit screen.
				RecordEntity recordEntity  = mRecordList.get(position -1) ;
				if (recordEntity != null) {
					startActivity(RecordEditActivity.getIntent(RecordListActivity.this, recordEntity, recordEntity.id,isLocal)) ;
				}
			}
		});
		
		mLv.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				AppLogger.d(TAG, "position = " + position) ;
				showMorePop(position);
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		}) ;
		
		rlContent = (RelativeLayout) findViewById(R.id.rl_record_list_content);
		tvContentEmpty = (TextView)findViewById(R.id.tv_record_list_null) ;
		llEmptyView = (LinearLayout)findViewById(R.id.ll_empty_view) ;
		btnLogin = (Button)findViewById(R.id.btn_login) ;
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goLogin() ;
			}
		});
		
	}
	
	/**
	 * Local tab: the query runs synchronously and the list updates at once. Server tab: the
	 * request is asynchronous and the list updates in its callback.
	 */
	private void loadData(int pageIndex) {
		if (isLocal) {
			// 查询本地云卡
			try {
				long lastId = 0 ;
				// Keyset paging: page 2 and later start from the last loaded record. Example: page
				// 1 loads 20 records; a pull-up makes pageIndex 2, lastId becomes the 20th
				// record's id, the query gets that id with size 20 and the user id, and its rows
				// are appended.
				if (pageIndex > 1) {
					lastId = mRecordList.get(mRecordList.size() -1).id ;
				}
				List<RecordEntity> recordList = RecordProxy.queryRecordLimitByIdAndUserId(this, lastId, REQUEST_PAGE_SIZE, AppPreference.getUserId(this)) ;
				// An empty result shows the empty view only on page 1; an empty later page leaves
				// the loaded list as it is.
				if (recordList == null || recordList.size() == 0) {
					if (pageIndex == 1) {
						hideRecordListView(true,R.string.record_list_local_empty_msg) ;
					}
				} else {
					hideRecordListView(false,-1) ;
					if (mRecordList == null) {
						mRecordList = new ArrayList<RecordEntity>() ;
					}
					// lastId 0 means a first-page load, so old entries are dropped before the new
					// ones are added.
					if (lastId == 0) {
						mRecordList.clear() ;
					}
					mRecordList.addAll(recordList) ; 
					mAdapter.setDataList(mRecordList);
				}
				// Stops the pull indicator through the handler on both the empty and the non-empty
				// path; an exception skips this, as the catch only prints the trace.
				Message.obtain(mHandler, MSG_LV_REFRESH_STOP).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// With no stored token the server tab shows the not-logged-in message and sends no
			// request.
			if (AppPreference.getToken(this) == null) {
				hideRecordListView(true,R.string.record_list_server_not_login_empty_msg) ;
			} else {
				loadRecordListFromServer(pageIndex) ;
			}
		}
		
		
	}
	
	/**
	 * 设置空页面内容
	 */
	private void hideRecordListView(boolean isHideRecordListView,int resStringId) {
		// true swaps the list for the empty view; a resStringId of 0 or less leaves the current
		// empty text unchanged.
		if (isHideRecordListView) {
			llEmptyView.setVisibility(View.VISIBLE) ;
			mLv.setVisibility(View.GONE) ;
			if (resStringId > 0) {
				tvContentEmpty.setVisibility(View.VISIBLE) ;
				tvContentEmpty.setText(resStringId) ;
			}
			// The login button appears only on the server tab with no token. This branch never
			// hides it, so the local tab switch hides it separately.
			if (AppPreference.getToken(this) == null && !isLocal) {
				btnLogin.setVisibility(View.VISIBLE) ;
			}
		} else {
			mLv.setVisibility(View.VISIBLE) ;
			llEmptyView.setVisibility(View.GONE) ;
			tvContentEmpty.setVisibility(View.GONE) ;
			btnLogin.setVisibility(View.GONE) ;
		}
	}
	
	/**
	 * 从服务器端获取 我的云卡
	 * @param pageIndex
	 */
	private void loadRecordListFromServer(final int pageIndex){
		
		// The query string carries the method code, page number, page size and token; the token is
		// replaced by *** before logging.
		StringBuilder bfUrl= new StringBuilder();
		bfUrl.append("https://api.record.example/m.api?") ;
		bfUrl.append("_mt=").append(Constants.IHttpMt.MT_RECORD_LIST) ;
		bfUrl.append("&pageNo=").append(pageIndex) ;
		bfUrl.append("&pageSize=").append(REQUEST_PAGE_SIZE) ;
		bfUrl.append("&_tk=").append(AppPreference.getToken(this)) ;
		AppLogger.d(TAG, "url = "+bfUrl.toString().replaceAll("_tk=[^&]*", "_tk=***")) ;
		
		// The loading view is shown only before the first server response.
		if (isFirstLoading) {
			showLoadingView(getString(R.string.loading_msg));
		}
		mAQuery.ajax(bfUrl.toString(), null, JSONObject.class, new AjaxCallback<JSONObject>() {
			public void callback(String url, JSONObject data,AjaxStatus status) {
				AppLogger.d(TAG, "status.getCode() = "+status.getCode()) ;
				if (isFirstLoading) {
					hideLoadingView();
					isFirstLoading = false ;
				}
				// The refresh indicator is stopped for every response, including failures.
				mLv.onRefreshComplete() ;
				if (status.getCode() == 200) {
					if (data != null) {
						AppLogger.d(TAG, "response data  = "+data.toString()) ;
						RecordListResult result = new RecordListResult() ;
						result.analysisJsonData(data.toString()) ;
						// Only code 0 updates the list; other codes leave it unchanged and show no
						// message.
						if (result.code == 0) {//成功
							if (result.content == null) {
								ToastUtils.showToast(RecordListActivity.this, R.string.toast_record_list_none, false);
								// A null content on page 1 shows the server empty message; on
								// later pages only the toast appears.
								if (pageIndex == 1) {
									mAdapter.setDataList(mRecordList);
									hideRecordListView(true,R.string.record_list_server_empty_msg) ;
								}
								
							} else {
								if (mAdapter == null) {
									mAdapter = new RecordListAdapter(RecordListActivity.this) ;
									mAdapter.setIsLocal(isLocal) ;
								}
								
								// Reads the field mPageIndex, not the pageIndex argument, to
								// choose between replacing the list with the response items and
								// appending them.
								if (mPageIndex == 1) {
									hideRecordListView(false,R.string.record_list_server_empty_msg) ;
									// The response's item list itself becomes the backing list.
									mRecordList = result.itemList ;
								} else {
									if ((result.itemList != null) && (result.itemList.size() > 0)) {
										mRecordList.addAll(result.itemList) ;
									}
								}
								mAdapter.setDataList(mRecordList);
							}
						}
					} else {
						ToastUtils.showToast(RecordListActivity.this, R.string.toast_record_list_request_failed, false);
					} 
				}  else {
					// On a non-200 response, page 1 shows the list view with whatever mRecordList
					// already holds; later pages change nothing.
					if (mPageIndex == 1) {
						if (mAdapter == null) {
							mAdapter = new RecordListAdapter(RecordListActivity.this) ;
							mAdapter.setIsLocal(isLocal) ;
						}
						
						if (mPageIndex == 1) {
							hideRecordListView(false,R.string.record_list_server_empty_msg) ;
						}
						mAdapter.setDataList(mRecordList);
					}
							
				}
		    }
		}) ;
	}
	
	private void gotoSettings() {
		Intent intent = new Intent(this,SettingsActivity.class) ;
		startActivity(intent) ;
	}

	
	private void gotoRecordNew() {
		startActivity(RecordEditActivity.getIntent(this, null, 0,isLocal)) ;
	}
	
	/**
	 * Exit needs two presses within 3000 ms. Example: a first press at 0 ms shows the toast and
	 * sets the count to 1; a second at 2000 ms finishes through super; one at 3500 ms finds the
	 * count reset to 0 and starts over.
	 */
	@Override
	public void onBackPressed() {
		if(mClickBackCount == 0){
			ToastUtils.showToast(this, R.string.back_onclick_retry_and_exit);
			// Removing any pending reset first keeps only one reset scheduled.
			mHandler.removeCallbacks(runnerbaleExitConfirmResetCounter);
			mHandler.postDelayed(runnerbaleExitConfirmResetCounter,3000);
			mClickBackCount++;
		} else{
			super.onBackPressed();
		}
	}
	
	/**
	 * Creates a new popup on each call. The switch handles positions 0 to 4 on either tab and
	 * checks isLocal where the action differs.
	 */
	private void initTitleMenuPopupWindow() {
		mHomeMenuPopUpWindow = new HomeMenuPopUpWindow(this);
		List<HomeMenuPopUpWindow.DataEntity> datas = initMenuList() ;
		mHomeMenuPopUpWindow.setData(datas) ;
		mHomeMenuPopUpWindow.setOnChangeListener(new HomeMenuPopUpWindow.OnChangeListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l, HomeMenuPopUpWindow.DataEntity item) {
				switch (pos) {
				case 0:
					// Position 0 opens the user center, or asks the user to log in when no token
					// is stored.
					if (AppPreference.getToken(RecordListActivity.this) == null) {
						showNeedLoginDialog(R.string.dlg_go_login_user_center);
					} else {
						gotoUserCerterActivity() ;
					}
					break ;
				case 1:
					gotoSettings();
					break ;
				case 2:
					// Position 2 opens the selection screen in share mode; on the server tab a
					// token is needed first.
					if (isLocal) {
						//本地分享云卡
						gotoRecordSelect(false,true,isLocal) ;
					} else {
						//我的服务器云卡
						if (AppPreference.getToken(RecordListActivity.this) == null) {
							showNeedLoginDialog(R.string.dlg_go_login_share_record);
						} else {
							gotoRecordSelect(false,true,isLocal) ;
						}
					}
					
					break ;
				case 3:
					//批量删除
					
					gotoRecordSelect(true,false,isLocal) ;
					break ;
				case 4:
					//保存到服务器
					if (isLocal) {
						if (AppPreference.getToken(RecordListActivity.this) == null) {
							showNeedLoginDialog(R.string.dlg_go_login_msg_notify);
						} else {
							startActivity(new Intent(RecordListActivity.this, RecordListUploadActivity.class)) ;
						}
						
					}
					break;
				}
				
			}

			@Override
			public void onDismiss() {

			}
		});
	}
	
	private void gotoUserCerterActivity() {
		Intent intent = new Intent(this,UserCenterActivity.class) ;
		startActivity(intent) ;
	}
	
	/**
	 * 获取顶部标题弹出菜单
	 * @return
	 */
	private List<HomeMenuPopUpWindow.DataEntity> initMenuList() {
		// Starts with the server-tab names and swaps in the local array when isLocal.
		String[] menuNameArr = getResources().getStringArray(R.array.home_menu_name) ;
		if (isLocal) {
			menuNameArr = getResources().getStringArray(R.array.home_menu_name_local) ;
		}
		List<HomeMenuPopUpWindow.DataEntity> menuList = new ArrayList<HomeMenuPopUpWindow.DataEntity>();
		for (int i =0; i < menuNameArr.length ; i++) {
			HomeMenuPopUpWindow.DataEntity dataEntity = new HomeMenuPopUpWindow.DataEntity() ;
			// Each entry's id equals its index in the array.
			dataEntity.id = i ;
			dataEntity.menuName = menuNameArr[i] ;
			menuList.add(dataEntity) ;
		}
		return menuList ;
	}
	
	/**
	 * 获取更多弹出菜单
	 * @return
	 */
	private List<HomeMenuPopUpWindow.DataEntity> initItemMenuList() {
		// Builds entries from item_menu_name the same way, with each id equal to its index.
		String[] menuNameArr = getResources().getStringArray(R.array.item_menu_name) ;
		List<HomeMenuPopUpWindow.DataEntity> menuList = new ArrayList<HomeMenuPopUpWindow.DataEntity>();
		for (int i =0; i < menuNameArr.length ; i++) {
			HomeMenuPopUpWindow.DataEntity dataEntity = new HomeMenuPopUpWindow.DataEntity() ;
			dataEntity.id = i ;
			dataEntity.menuName = menuNameArr[i] ;
			menuList.add(dataEntity) ;
		}
		return menuList ;
	}
	
	private void gotoRecordSelect(boolean isDelete,boolean isShareRecord,boolean isLocal) {
		startActivity(RecordListSelectActivity.getIntent(this, isDelete,isShareRecord,isLocal)) ;
	}
	
	private void showHomeMenu(View view ) {
		mHomeMenuPopUpWindow.showWindowInCenter(view) ;
	}
	
	/**
	 * Both branches touch mLv, so messages must arrive after onViewCreated.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_LV_REFRESH_STOP:
			mLv.onRefreshComplete();
			break ;
		case MSG_LV_REFRESH:
			mPageIndex = 1;
			loadData(mPageIndex);
			break;
		}
	};
	
	private void goLogin() {
		startActivity(LoginActivity.getIntent(this, true)) ;
	}
	
	
	/**
	 * Confirming starts uploadImageToServer for the record, which chains into saving on the server
	 * and sharing; cancel only dismisses.
	 */
	private void showNotShareDlg(final RecordEntity recordEntity) {
		mNotShareDlg = new CustmoDialog(mContext);
		LinearLayout llContent = new LinearLayout(mContext);
		llContent.setPadding(15, 10, 15, 10);
		mNotShareDlg.setTitle(R.string.dlg_not_share_lable, R.drawable.ic_launcher) ;
		mNotShareDlg.setMessage(getString(R.string.dlg_not_share_msg)) ;
		mNotShareDlg.setLeftButton(R.string.btn_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNotShareDlg.dismiss();
			}
		});
		
		mNotShareDlg.setRightButton(R.string.btn_commit, R.color.dlg_btn_complete, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNotShareDlg.dismiss();
				if (recordEntity != null) {
					uploadImageToServer(recordEntity) ;
				}
			}
		});
		mNotShareDlg.showDefaultSize();
	}
	
	/**
	 * 显示需要登录的 对话框
	 * @param stringResId
	 */
	private void showNeedLoginDialog(int stringResId) {
		mNeedLoginDlg = new CustmoDialog(mContext);
		LinearLayout llContent = new LinearLayout(mContext);
		llContent.setPadding(15, 10, 15, 10);
		mNeedLoginDlg.setTitle(R.string.dlg_title_go_login, R.drawable.ic_launcher) ;
		mNeedLoginDlg.setMessage(getString(stringResId)) ;
		mNeedLoginDlg.setLeftButton(R.string.btn_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNeedLoginDlg.dismiss();
			}
		});
		// The confirm button dismisses the dialog before opening the login screen.
		mNeedLoginDlg.setRightButton(R.string.btn_go_login, R.color.dlg_btn_complete, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//去登录
				mNeedLoginDlg.dismiss();
				goLogin() ;
			}
		});
		mNeedLoginDlg.showDefaultSize();
	}
	
	/**
	 * 删除本地云卡
	 * @param recordEntity
	 */
	private void showDeleteLocalRecordDlg(final RecordEntity recordEntity) {
		mDeleteLocalRecordDlg = new CustmoDialog(mContext);
		LinearLayout llContent = new LinearLayout(mContext);
		llContent.setPadding(15, 10, 15, 10);
		mDeleteLocalRecordDlg.setTitle(R.string.dlg_title_delete_local_record, R.drawable.ic_launcher) ;
		mDeleteLocalRecordDlg.setMessage(getString(R.string.dlg_msg_delete_local_record)) ;
		mDeleteLocalRecordDlg.setLeftButton(R.string.btn_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDeleteLocalRecordDlg.dismiss();
			}
		});
		mDeleteLocalRecordDlg.setRightButton(R.string.btn_delete, R.color.dlg_btn_complete, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first; any exception from deleteRecord is caught and
				// printed so the click handler does not throw.
				mDeleteLocalRecordDlg.dismiss();
				try {
					deleteRecord(recordEntity) ;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mDeleteLocalRecordDlg.showDefaultSize();
	}
	/**
	 * 弹出更多
	 * 对选中的云卡信息进行操作
	 */
	public void showMorePop(final int position){
		mPopView = getLayoutInflater().inflate(R.layout.view_do_msg, null);
		initMorePop(position);
		mPopuWindow = PopuWindowUtil.CreatePop(mPopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopuWindow.showAtLocation(rlParentView, Gravity.TOP, 0, 0);
	}
	
	/**
	 * 菜单按钮显示控制
	 */
	private void initMorePop(final int position) {
		if(mPopView!=null){
			Button btn_top = (Button) mPopView.findViewById(R.id.btn_msg_top);
			Button btn_canle = (Button) mPopView.findViewById(R.id.btn_msg_canle);
			Button btn_msg_delete = (Button) mPopView.findViewById(R.id.btn_msg_delete);
			View view = mPopView.findViewById(R.id.view_shade);
			btn_top.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					closePop();
					// On the local tab sharing needs a token. A record with serverId 0 goes
					// through the upload dialog; any other is shared with its serverId. On the
					// server tab the record's own id is passed.
					if (isLocal) {
						if (AppPreference.getToken(RecordListActivity.this) == null) {
							showNeedLoginDialog( R.string.dlg_go_login_share_record);
						} else {
							// position is one ahead of the index, so a position equal to the size
							// still maps to the last record. Example: size 20, position 20 reads
							// index 19.
							if (position <= mRecordList.size()) {
								RecordEntity recordEntity = mRecordList.get(position -1) ;
								if (recordEntity.serverId == 0) {
									showNotShareDlg(recordEntity);
								} else {
									CommonNavigationUtils.shareRecord(RecordListActivity.this, recordEntity,recordEntity.serverId) ;
								}
								
							}
						}
					} else {
						CommonNavigationUtils.shareRecord(RecordListActivity.this, mRecordList.get(position -1),mRecordList.get(position -1).id) ;
					}
				}
			});
			btn_msg_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					closePop();
					// Reads through the adapter with the same minus-one shift and deletes without
					// a confirm dialog.
					RecordEntity recordEntity = (RecordEntity) mAdapter.getItem(position - 1);
					if (recordEntity != null) {
						deleteRecord(recordEntity) ;
					}
				}
			});
			btn_canle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closePop();// 隐藏PopWindow
				}
			});
			// Tapping the shade area outside the buttons also closes the popup.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closePop();// 隐藏PopWindow
				}
			});
		}  
}

/**
 * 关闭PopWindow
 */
private void closePop() {
	// Checking both null and showing makes a call with no popup, or with a closed one, do nothing.
	if(mPopuWindow!=null && mPopuWindow.isShowing()){
		mPopuWindow.dismiss();
	}
}

	/**
	 * 删除云卡，本地或服务器端
	 */
	private void deleteRecord(final RecordEntity recordEntity) {
		
		// Local records are removed by entity and server records by id.
		if (isLocal) {
			//删除本地云卡
			deleteRecordFromLocal(recordEntity) ;
		} else {
			deleteRecordFromServer(recordEntity.id) ;
		}
		
	}
	
	private void deleteRecordFromLocal(RecordEntity recordEntity) {
		try {
			// After the row is removed, page 1 reloads so the list no longer shows it; a failing
			// delete skips the reload.
			RecordProxy.deleteRecord(this, recordEntity) ;
			mPageIndex = 1 ;
			loadData(mPageIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 从服务器端删除云卡
	 * @param recordId
	 */
	private void deleteRecordFromServer(final long recordId) {
		// Sends the record id as ids together with the token; the loading view stays up until the
		// callback.
		StringBuilder bfUrl= new StringBuilder();
		bfUrl.append("https://api.record.example/m.api?") ;
		bfUrl.append("_mt=").append(Constants.IHttpMt.MT_RECORD_DELETE) ;
		bfUrl.append("&_tk=").append(AppPreference.getToken(this)) ;
		bfUrl.append("&ids=").append(recordId) ;
		
		AppLogger.d(TAG, "url = "+bfUrl.toString().replaceAll("_tk=[^&]*", "_tk=***")) ;
		
		showLoadingView(getString(R.string.loading_msg));
		mAQuery.ajax(bfUrl.toString(), null, JSONObject.class, new AjaxCallback<JSONObject>() {
			public void callback(String url, JSONObject data,AjaxStatus status) {
				hideLoadingView();
				if (status.getCode() == 200) {
					if (data != null) {
						AppLogger.d(TAG, "response data  = "+data.toString()) ;
						HttpResult result = new HttpResult() ;
						result.analysisJsonData(data.toString()) ;
						// The success toast appears only on code 0, but the list reloads from page
						// 1 for any parsed response.
						if (result.code == 0) {//成功
							ToastUtils.showToast(RecordListActivity.this, R.string.toast_record_delete_success, false);
						}
						mPageIndex = 1 ;
						loadData(mPageIndex);
					} else {
						ToastUtils.showToast(RecordListActivity.this, R.string.toast_record_delete_failed, false);
					}
				} 
		    }
		}) ;
	} 	
	
	private void saveRecordToServer(final RecordEntity recordEntity ,String imagServerPath) {
		// Needs a record and a non-empty image path; otherwise it returns without a request.
		if (recordEntity == null || imagServerPath == null || imagServerPath.length() == 0) {
			return ;
		}
		StringBuilder bfUrl= new StringBuilder();
		bfUrl.append("https://api.record.example/m.api?") ;
		bfUrl.append("_mt=").append(Constants.IHttpMt.MT_RECORD_NEW) ;
		// Title and detail are percent-encoded with Uri.encode; properties use URLEncoder with
		// UTF-8, a charset every Java platform supports.
		bfUrl.append("&title=").append(Uri.encode(recordEntity.title)) ;
		bfUrl.append("&detail=").append(Uri.encode(recordEntity.detail)) ;
		bfUrl.append("&imgPath=").append(StringUtils.formatString(imagServerPath)) ;
		try {
			bfUrl.append("&properties=").append(URLEncoder.encode(recordEntity.propertyArr, "utf-8")) ;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		bfUrl.append("&_tk=").append(AppPreference.getToken(this)) ;
		AppLogger.d(TAG, "url = "+bfUrl.toString().replaceAll("_tk=[^&]*", "_tk=***")) ;
		showLoadingView(getString(R.string.loading_msg));
		mAQuery.ajax(bfUrl.toString(), null, JSONObject.class, new AjaxCallback<JSONObject>() {
			public void callback(String url, JSONObject data,AjaxStatus status) {
				AppLogger.e(TAG, "status.getCode() = "+status.getCode()) ;
				hideLoadingView();
				if (status.getCode() == 200) {
					if (data != null) {
						AppLogger.e(TAG, "response data  = "+data.toString()) ;
						RecordUploadResult result = new RecordUploadResult() ;
						
						result.analysisJsonData(data.toString()) ;
						// On code 0 the server id is written to the local row, sharing opens with
						// that id, and then the local row is deleted; an exception in any step
						// skips the steps after it.
						if (result.code == 0) {//成功
							recordEntity.serverId = result.id ;
							try {
								RecordProxy.updateRecord(RecordListActivity.this, recordEntity) ;
								CommonNavigationUtils.shareRecord(RecordListActivity.this, recordEntity,recordEntity.serverId) ;
								RecordProxy.deleteRecord(RecordListActivity.this, recordEntity) ;
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// Codes 4004 to 4007 each pick a message: 4004 as a toast, the others
							// in a dialog, with result.limit filling the count for 4004 and 4005.
							// Any other non-zero code shows nothing.
							if (result.code == 4004) {
								ToastUtils.showToast(RecordListActivity.this,  getString(R.string.toast_record_exceed_max,result.limit) , false);
							} else if (result.code == 4005) {
								showUploadErroDialog(getString(R.string.toast_record_exceed_max,result.limit)) ;
							} else if (result.code == 4006) {
								showUploadErroDialog(getString(R.string.toast_package_exceed_max)) ;
							} else if (result.code == 4007) {
								showUploadErroDialog(getString(R.string.toast_package_expire)) ;
							}
						}
					} 
				}  
		    }
		}) ; 
	}
	
	protected void uploadImageToServer(RecordEntity recordEntity) {
		if ( recordEntity != null){
			// Wraps the record's local image path in a one-element array, so the upload is
			// attempted for any non-null record.
			String [] updatefile ={recordEntity.imgPathLocal};
			if(updatefile!=null&&updatefile.length >0)
			UploadImage(updatefile,recordEntity);
		}
	}
	
	/**
	 * Shows the loading view, uploads through HttpManager and hides the view in both callbacks. On
	 * success the first returned name becomes the record's imgPath and goes to saveRecordToServer;
	 * an empty name list or a failure shows picture_upload_failed.
	 */
	protected  void  UploadImage(String[] file,final RecordEntity recordEntity){
		showLoadingView(getString(R.string.loading_msg));
		HttpManager.getInstance(this).doUploadImage(  file,  new OnUploadImageListener(){
				@Override
				public void onInernError(int errorCode, String errorMessage) {
					hideLoadingView();
					ToastUtils.showToast(RecordListActivity.this, errorMessage, false);
				}
				@Override
				public void onComplete(boolean isOK, List<String> uploadFileName,
						int errorCode, String errorMsg) {
					hideLoadingView();
					if(isOK){
						if(uploadFileName!=null&&uploadFileName.size() > 0){
							AppLogger.d(TAG," uploadFileName.get(0) = "+uploadFileName.get(0));
							recordEntity.imgPath = uploadFileName.get(0) ;
							saveRecordToServer(recordEntity,uploadFileName.get(0)) ;
						} else {
							ToastUtils.showToast(RecordListActivity.this, R.string.picture_upload_failed, false);
						}
					} else {
						ToastUtils.showToast(RecordListActivity.this, R.string.picture_upload_failed, false);
					}
				}});
	}
	
	/**
	 * Passes the title, the detail and a web page address built from the record's id to the share
	 * screen; a null record opens nothing.
	 */
	private void gotoShare(RecordEntity recordEntity){
		if (recordEntity == null) {
			return ;
		}
		long card_id=recordEntity.id;
		Intent intent = new Intent(this, SnsShareActivity.class);
		intent.putExtra("shate_title", recordEntity.title);
		intent.putExtra("share_content", recordEntity.detail);
		intent.putExtra("share_web_page", "http://images.record.example/timeline/list.html?ids="+card_id);
		startActivity(intent);	
	}

}
