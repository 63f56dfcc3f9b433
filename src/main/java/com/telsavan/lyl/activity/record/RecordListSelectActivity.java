/*
 * Shows the user's records in a pull-to-refresh list where tapping a row toggles its selection,
 * and the title-bar button then shares, deletes or uploads the selected records depending on the
 * intent extras. Records come either from the local database, paged by the last loaded id, or from
 * the server, paged by page number; loadData picks the source, and onResume restarts at page one.
 * Sharing local records first uploads each image through HttpManager, then saves the record over
 * HTTP; the server id that comes back is what the share link uses. The list, the selection, the
 * page index and the upload flags are shared by the list listeners, the network callbacks and the
 * dialogs, and isRecordUpload lets a subclass turn the screen into an upload list.
 */
package com.telsavan.lyl.activity.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.briretor.datalib.util.AppLogger;
import com.briretor.ui.utils.AppPreference;
import com.briretor.ui.utils.StringUtils;
import com.briretor.ui.views.pulltorefresh.ILoadingLayout;
import com.briretor.ui.views.pulltorefresh.PullToRefreshBase;
import com.briretor.ui.views.pulltorefresh.PullToRefreshListView;
import com.telsavan.lyl.R;
import com.telsavan.lyl.activity.BaseActivity;
import com.telsavan.lyl.activity.LoginActivity;
import com.telsavan.lyl.adapters.RecordListSelectAdapter;
import com.telsavan.lyl.db.RecordEntity;
import com.telsavan.lyl.db.proxy.RecordProxy;
import com.telsavan.lyl.http.HttpManager;
import com.telsavan.lyl.http.OnUploadImageListener;
import com.telsavan.lyl.results.HttpResult;
import com.telsavan.lyl.results.RecordListResult;
import com.telsavan.lyl.results.RecordUploadResult;
import com.telsavan.lyl.sns.SnsErrorCode;
import com.telsavan.lyl.sns.activity.SnsShareActivity;
import com.telsavan.lyl.utils.Constants;
import com.telsavan.lyl.utils.ToastUtils;
import com.telsavan.lyl.view.CustmoDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Fields and methods used here without a declaration, such as mContext, mHandler, the title bar
 * and the loading view, are inherited from BaseActivity.
 */
public class RecordListSelectActivity extends BaseActivity {

	private static final String TAG = RecordListSelectActivity.class.getSimpleName();

	/**
	 * These keys are written by getIntent and read back in onCreate.
	 */
	private static final String EXTRAS_IS_RECORD_SHARE = "is_record_share";
	private static final String EXTRAS_IS_RECORD_DELETE = "is_record_delete";
	private static final String EXTRAS_IS_RECORD_LOCAL = "is_record_local";

	/** 每次请求的消息数量 **/
	private static final int REQUEST_PAGE_SIZE = 20;
	
	/**
	 * Message code that responseShare posts and handleMessage turns into a toast.
	 */
	private static final int MESSAGE_TOAST = 3001;
	
	private PullToRefreshListView mLv;
	private View mNoDataView;
	private TextView mNoDataTextView;
	private ILoadingLayout mLoadingLayoutEnd;
	private AQuery mAQuery;
	private List<Object> mData = new ArrayList<Object>();
	private RecordListSelectAdapter mAdapter;
	/**
	 * One-based page number. It is reset to 1 on pull-down, resume, delete and upload, and
	 * incremented on pull-up; the server callback reads it to choose between replacing the list
	 * and appending to it.
	 */
	private int mPageIndex = 1;
	/** 记录列表 **/
	private List<RecordEntity> mRecordList = null;
	/**
	 * Created on the first row tap and kept in tap order; share, delete and upload all read from
	 * it, and onResume empties it.
	 */
	private List<RecordEntity> mRecordListSelect = null;
	private EditText etShareTitle;

	/**
	 * Only the first server load shows the loading view; the response callback clears this flag.
	 */
	private boolean isFirstLoading = true;
	private boolean isRecordShare = false;
	private boolean isRecordDelete = false;
	private boolean isRecordLocal = false;
	/**
	 * Checked by the loop in uploadLocalRecord before each next upload starts; saveRecordToServer
	 * sets it on the quota and package error codes.
	 */
	private boolean isBreakUpload = false;
	/**
	 * Counts successful saves during a multi-record share; gotoShareRecord compares it with the
	 * selection size.
	 */
	private int mUploadedCount = 0;
	/**
	 * Fill-parent size used when placing the share-title view inside its dialog.
	 */
	private LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT);
	private CustmoDialog mShareTitleDlg;
	/** 删除确认对话框 **/
	private CustmoDialog mNotifyDeleteDlg = null;
	/** 是否需要登录对话框 **/
	private CustmoDialog mNeedLoginDlg = null;
	
	/**
	 * All three extras are always written here, so the defaults in onCreate only apply to intents
	 * built elsewhere.
	 */
	public static Intent getIntent (Context context, boolean isDelete, boolean isShare, boolean isLocal) {
		Intent intent = new Intent(context, RecordListSelectActivity.class);
		intent.putExtra(EXTRAS_IS_RECORD_DELETE, isDelete);
		intent.putExtra(EXTRAS_IS_RECORD_SHARE, isShare);
		intent.putExtra(EXTRAS_IS_RECORD_LOCAL, isLocal);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A permit-all thread policy means blocking work on the UI thread, such as the synchronous
		// thumbnail load in gotoShare and the database queries, raises no StrictMode violation.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		mAQuery = new AQuery(this);
		
		isRecordShare = getIntent().getBooleanExtra(EXTRAS_IS_RECORD_SHARE, false);
		isRecordDelete = getIntent().getBooleanExtra(EXTRAS_IS_RECORD_DELETE, false);
		// When the extra is absent, the upload screen (isRecordUpload true) defaults to local
		// records.
		isRecordLocal = getIntent().getBooleanExtra(EXTRAS_IS_RECORD_LOCAL, isRecordUpload());
		
		setContentView(R.layout.record_list_select);
	}

	@Override
	public void onTitleBarCreated() {
		super.onTitleBarCreated();
		getTitleBar().setTitle(R.string.title_record_list_select);
		showLeftBack();
		
		// Label priority: share by default, delete overrides share, and upload overrides both. For
		// example, a delete intent opened on the upload screen still shows the upload label.
		int rightBtnResId = R.string.btn_share;
		if (isRecordDelete) {
			rightBtnResId = R.string.btn_record_delete;
		}
		if (isRecordUpload()) {
			getTitleBar().setTitle(R.string.title_record_list_upload);
			rightBtnResId = R.string.btn_record_upload;
		}
		// The branches follow the same priority as the label, and each one first requires a
		// non-empty selection.
		getTitleBar().setRightButton(rightBtnResId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isRecordUpload()) {
					if (mRecordListSelect != null && mRecordListSelect.size() != 0) {
						uploadLocalRecord();
					} else {
						ToastUtils.showToast(RecordListSelectActivity.this, R.string.toast_record_select_null);
					}
				} else if (isRecordShare) {
					if (mRecordListSelect != null && mRecordListSelect.size() != 0) {
						// A null token means no login, so sharing is blocked behind the login
						// dialog.
						if (AppPreference.getToken(RecordListSelectActivity.this) == null) {
							// 提示用户需要登录以后才能分享记录
							showNeedLoginDialog(R.string.dlg_go_login_share_record);
						} else {
							// Local records have no server id yet, and the share link needs one,
							// so they are uploaded first; each successful save continues in
							// gotoShareRecord.
							if (isRecordLocal) {
								uploadLocalRecord();
							} else {
								// A single record is shared under its own title; several records
								// need a title typed by the user.
								if (mRecordListSelect.size() == 1) {
									gotoShare(mRecordListSelect.get(0).title);
								} else {
									showShareTitleInputDialog();
								}
							}
						}
					} else {
						ToastUtils.showToast(RecordListSelectActivity.this, R.string.toast_record_select_null);
					}
				} else if (isRecordDelete) {
					if (mRecordListSelect != null && mRecordListSelect.size() != 0) {
						showDeleteNotifyDialog();
					} else {
						ToastUtils.showToast(RecordListSelectActivity.this, R.string.toast_record_select_null);
					}
				}
			}
		});
	}

	@Override
	public void onViewCreated() {
		mLv = (PullToRefreshListView) findViewById(R.id.plv_record_select);
		// BOTH enables pull-down to reload page one and pull-up to fetch the next page.
		mLv.setMode(PullToRefreshBase.Mode.BOTH);

		mLoadingLayoutEnd = mLv.getLoadingLayoutProxy(false, true);

		mAdapter = new RecordListSelectAdapter(RecordListSelectActivity.this);
		mAdapter.setIsLocal(isRecordLocal);
		mLv.getRefreshableView().setDividerHeight(1);
		mLv.setAdapter(mAdapter);
		mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 重新加载第一页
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
				// 点击切换记录的选中状态
				RecordEntity entity = mRecordList.get(position - 1);
				if (mRecordListSelect == null) {
					mRecordListSelect = new ArrayList<RecordEntity>();
				}
				CheckBox cb = (CheckBox) view.findViewById(R.id.cb_record_select);
				// contains and remove rely on RecordEntity equality. The checkbox on the tapped
				// row is set directly, without notifying the adapter.
				if (mRecordListSelect.contains(entity)) {
					cb.setChecked(false);
					mRecordListSelect.remove(entity);
				} else {
					cb.setChecked(true);
					mRecordListSelect.add(entity);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded from page one below, so an old selection is dropped.
		if (mRecordListSelect != null && mRecordListSelect.size() > 0) {
			mRecordListSelect.clear();
		}
		// 重新加载第一页
		mPageIndex = 1;
		loadData(mPageIndex);
	}
	
	private void loadData(int pageIndex) {
		if (isRecordLocal) {
			loadLocalRecordList(pageIndex);
		} else {
			loadRecordListFromServer(pageIndex);
		}
	}
	
	private void loadLocalRecordList(int pageIndex) {
		try {
			// Keyset paging: page 1 uses id 0, and later pages pass the id of the last loaded
			// record as the cursor. For example, page 1 loads 20 rows, and a pull-up then passes
			// the 20th row's id to fetch the rows after it.
			long id = 0l;
			if (pageIndex > 1) {
				id = mRecordList.get(mRecordList.size() - 1).id;
			}
			// The upload screen uses its own query; otherwise all of the current user's local
			// records are queried, at most REQUEST_PAGE_SIZE at a time.
			List<RecordEntity> recordList = isRecordUpload() ? RecordProxy.queryRecordLimitByIdAndUserIdNotServer(RecordListSelectActivity.this,
					id, REQUEST_PAGE_SIZE, AppPreference.getUserId(RecordListSelectActivity.this)) : RecordProxy.queryRecordLimitByIdAndUserId(RecordListSelectActivity.this, 
					id, REQUEST_PAGE_SIZE, AppPreference.getUserId(RecordListSelectActivity.this));
			// An empty first page clears the list and shows the empty message; an empty later page
			// only shows the no-more message.
			if (recordList == null || recordList.size() == 0) {
				if (pageIndex == 1) {
					if (mRecordList != null && mRecordList.size() > 0) {
						mRecordList.clear();
					}
					mAdapter.setDataList(mRecordList);
					ToastUtils.showToast(RecordListSelectActivity.this, R.string.record_list_select_local_empty_msg);
					mLv.onRefreshComplete();
					return;
				}
				ToastUtils.showToast(RecordListSelectActivity.this, R.string.record_list_no_more);
			} else {
				if (mRecordList == null) {
					mRecordList = new ArrayList<RecordEntity>();
				}
				// id 0 means the first page, so the existing rows are replaced instead of appended
				// to.
				if (id == 0) {
					mRecordList.clear();
				}
				mRecordList.addAll(recordList);
				mAdapter.setDataList(mRecordList);
			}
			mLv.onRefreshComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 日志输出时隐藏URL中的token **/
	private static String maskToken(String url) {
		// Replaces the token value up to the next '&' before the URL is logged. For example,
		// "a=1&_tk=abc&b=2" becomes "a=1&_tk=***&b=2".
		return url.replaceAll("_tk=[^&]*", "_tk=***");
	}

	/** URL参数编码, 空值原样返回 **/
	private static String encodeParam(String value) {
		// A null value is passed through rather than encoded.
		if (value == null) {
			return null;
		}
		try {
			// UTF-8 is always supported by Java, so the raw-value fallback below is not normally
			// reached.
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return value;
		}
	}

	/**
	 * 
	 * @Title: loadRecordListFromServer
	 * @Description: 从服务端读取记录列表
	 * @param pageIndex
	 */
	private void loadRecordListFromServer(int pageIndex) {
		StringBuilder bfUrl = new StringBuilder();
		bfUrl.append("https://api.example/m.api?");
		// Query parameters are the method code, the page number, the page size and the login
		// token, with the token appended as is.
		bfUrl.append("_mt=").append(Constants.IHttpMt.MT_RECORD_LIST);
		bfUrl.append("&pageNo=").append(pageIndex);
		bfUrl.append("&pageSize=").append(REQUEST_PAGE_SIZE);
		bfUrl.append("&_tk=").append(AppPreference.getToken(RecordListSelectActivity.this));

		AppLogger.d(TAG, "url = " + maskToken(bfUrl.toString()));
		// 是否第一次请求 如果是开启等待对话框
		if (isFirstLoading) {
			showLoadingView(getString(R.string.loading_msg));
		}

		mAQuery.ajax(bfUrl.toString(), null, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject data, AjaxStatus status) {
						AppLogger.d(TAG, "status.getCode() = " + status.getCode());
						if (isFirstLoading) {
							hideLoadingView();
							isFirstLoading = false;
						}
						// The refresh indicator is stopped before the status is checked, so it
						// stops on failures too.
						mLv.onRefreshComplete();
						if (status.getCode() == 200) {
							if (data != null) {
								AppLogger.d(TAG,
										"response data  = " + data.toString());
								RecordListResult result = new RecordListResult();
								result.analysisJsonData(data.toString());
								// Only code 0 updates the list; other codes show nothing.
								if (result.code == 0) {
									if (result.content == null) {
										ToastUtils.showToast(
												RecordListSelectActivity.this,
												R.string.toast_record_list_none,
												false);
									} else {
										// Recreated if missing so setDataList below has a target.
										if (mAdapter == null) {
											mAdapter = new RecordListSelectAdapter(RecordListSelectActivity.this);
											mAdapter.setIsLocal(isRecordLocal);
										}
										// This reads the field mPageIndex, not the pageIndex
										// argument. Page 1 takes the parsed list object itself,
										// and later pages append to it.
										if (mPageIndex == 1) {
											
											mRecordList = result.itemList;
										} else {
											if (result.itemList != null && result.itemList.size() > 0) {
												mRecordList.addAll(result.itemList);
											}
										}
										mAdapter.setDataList(mRecordList);
									}
								}
							} else {
								ToastUtils.showToast(
										RecordListSelectActivity.this,
										R.string.toast_record_list_request_failed,
										false);
							}
						} else {
							ToastUtils.showToast(RecordListSelectActivity.this, R.string.toast_record_list_request_failed, false);
						}
					}
				});
	}

	/** 跳转到分享页面 **/
	private void gotoShare(String shareTitle) {
		
		// The same check guards every caller, including the title dialog and gotoShareRecord.
		if (mRecordListSelect != null && mRecordListSelect.size() != 0) {
			Intent intent = new Intent(RecordListSelectActivity.this, SnsShareActivity.class);
			StringBuilder sbContent = new StringBuilder();
			StringBuilder sbUrl = new StringBuilder();
			// For several records, ids are comma-joined and titles are joined with " / ". For
			// example, records 4, 7 and 9 titled A, B and C give "4,7,9" and "A / B / C".
			if (mRecordListSelect.size() > 1) {
				sbUrl.append("http://images.example/timeline/list.html?ids=");
				for (int i = 0; i < mRecordListSelect.size(); i ++) {
					RecordEntity entity = mRecordListSelect.get(i);
					// Local records use the serverId filled in by saveRecordToServer; server
					// records already carry their server id in id.
					if (isRecordLocal) {
						sbUrl.append(entity.serverId);
					} else {
						sbUrl.append(entity.id);
					}
					sbContent.append(entity.title);
					if (i < mRecordListSelect.size() - 1) {
						sbUrl.append(",");
						sbContent.append(" / ");
					}
				}
				
			} else {
				// A single record shares its detail text and a 60x60 thumbnail built from imgPath;
				// the thumbnail is loaded synchronously before the share screen starts.
				sbContent.append(mRecordListSelect.get(0).detail);
				sbUrl.append("http://images.example/timeline/detail.html?id=");
				if (isRecordLocal) {
					sbUrl.append(mRecordListSelect.get(0).serverId);
				} else {
					sbUrl.append(mRecordListSelect.get(0).id);
				}
				Bitmap thumb = ImageLoader.getInstance().loadImageSync("http://images.example/images/" + mRecordListSelect.get(0).imgPath + "_60x60.png");
				intent.putExtra("share_web_page_thumb", thumb);
			}
			// These extra keys are what the share activity reads, so they must match it exactly.
			intent.putExtra("shate_title", shareTitle);
			intent.putExtra("share_content", sbContent.toString());
			intent.putExtra("share_web_page", sbUrl.toString());
			startActivity(intent);
		} else {
			ToastUtils.showToast(RecordListSelectActivity.this, R.string.toast_record_select_null, false);
		}
	}

	// 根据分享结果提示用户
	private void responseShare(SnsErrorCode responseCode, String errorMessage) {
		// Each outcome is posted to mHandler as a MESSAGE_TOAST with its text; a failure carries
		// the error message as given.
		if (SnsErrorCode.SUCCESS == responseCode) {
			Message.obtain(mHandler, MESSAGE_TOAST, getString(R.string.toast_share_success)).sendToTarget();
		} else if (SnsErrorCode.FAILED == responseCode) {
			Message.obtain(mHandler, MESSAGE_TOAST, errorMessage).sendToTarget();
		} else {
			Message.obtain(mHandler, MESSAGE_TOAST, getString(R.string.toast_share_cancel)).sendToTarget();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_TOAST:
			// msg.obj is assumed to be non-null here.
			ToastUtils.showToast(RecordListSelectActivity.this, msg.obj.toString(), false);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @Title: showShareTitleInputDialog
	 * @Description: 显示输入分享主题对话框
	 */
	private void showShareTitleInputDialog() {
		// A new dialog is built on each call, and etShareTitle is reassigned to the latest one's
		// edit box.
		mShareTitleDlg = new CustmoDialog(mContext);

		LinearLayout llContent = new LinearLayout(mContext);
		llContent.setPadding(15, 10, 15, 10);

		View view = LayoutInflater.from(mContext).inflate(R.layout.share_title_edit, null);
		etShareTitle = (EditText) view.findViewById(R.id.et_share_title);

		llContent.addView(view, mParams);

		mShareTitleDlg.setTitle(R.string.share_title, R.drawable.ic_launcher);
		mShareTitleDlg.setCustomView(llContent);
		mShareTitleDlg.setLeftButton(R.string.btn_cancel,
				new View.OnClickListener() {
					public void onClick(View v) {
						mShareTitleDlg.dismiss();
					}
				});
		mShareTitleDlg.setRightButton(R.string.btn_confirm,
				R.color.dlg_btn_complete, new View.OnClickListener() {
					public void onClick(View v) {
						// An empty title keeps the dialog open and shows a toast; otherwise
						// sharing starts and the dialog closes.
						if (StringUtils
								.isStringEmpty(etShareTitle.getText().toString())) {
							ToastUtils
									.showToast(mContext,
											R.string.toast_share_title_is_null,
											false);
						} else {
							gotoShare(etShareTitle.getText().toString());
							mShareTitleDlg.dismiss();
						}
					}
				});
		mShareTitleDlg.showDefaultSize();
	}
	
	/**
	 * 
	 * @Title: showDeleteNotifyDialog
	 * @Description: 删除确认对话框
	 */
	private void showDeleteNotifyDialog() {
		mNotifyDeleteDlg = new CustmoDialog(mContext);

		LinearLayout llContent = new LinearLayout(mContext);
		llContent.setPadding(15, 10, 15, 10);

		mNotifyDeleteDlg.setTitle(R.string.lable_record_delete, R.drawable.ic_launcher);
		mNotifyDeleteDlg.setMessage(getString(R.string.record_delete_notify_msg));
		mNotifyDeleteDlg.setLeftButton(R.string.btn_cancel,
				new View.OnClickListener() {
					public void onClick(View v) {
						mNotifyDeleteDlg.dismiss();
					}
				});
		mNotifyDeleteDlg.setRightButton(R.string.btn_confirm,
				R.color.dlg_btn_complete, new View.OnClickListener() {
					public void onClick(View v) {
						// The dialog closes before the delete starts, and the delete may show its
						// own loading view.
						mNotifyDeleteDlg.dismiss();
						deleteRecord();
					}
		});
		mNotifyDeleteDlg.showDefaultSize();
	}
	
	/**
	 * 
	 * @Title: deleteRecord
	 * @Description: 删除记录
	 */
	private void deleteRecord() {
		// Same local/server split as loadData.
		if (isRecordLocal) {
			deleteRecordLocal();
		} else {
			deleteRecordFromServer();
		}
	}
	
	private void deleteRecordLocal() {
		try {
			// Deletes the whole selection from the database, then clears it and reloads from page
			// one.
			RecordProxy.deleteRecordByList(RecordListSelectActivity.this, mRecordListSelect);
			mRecordListSelect.clear();
			mPageIndex = 1;
			loadData(mPageIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void deleteRecordFromServer() {
		// Server ids are joined with commas, so ids 3 and 5 are sent as "3,5".
		StringBuilder sbRecordIds = new StringBuilder();
		if (mRecordListSelect != null && mRecordListSelect.size() != 0) {
			for (int i = 0; i < mRecordListSelect.size(); i ++) {
				sbRecordIds.append(mRecordListSelect.get(i).id);
				if (i < mRecordListSelect.size() - 1) {
					sbRecordIds.append(",");
				}
			}
			StringBuilder bfUrl = new StringBuilder();
			bfUrl.append("https://api.example/m.api?");
			bfUrl.append("_mt=").append(Constants.IHttpMt.MT_RECORD_DELETE);
			bfUrl.append("&_tk=").append(AppPreference.getToken(RecordListSelectActivity.this));
			bfUrl.append("&ids=").append(sbRecordIds.toString());

			AppLogger.d(TAG, "url = " + maskToken(bfUrl.toString()));
			showLoadingView(getString(R.string.loading_msg));

			mAQuery.ajax(bfUrl.toString(), null, JSONObject.class, new AjaxCallback<JSONObject>() {
						@Override
						public void callback(String url, JSONObject data, AjaxStatus status) {
							hideLoadingView();
							if (status.getCode() == 200) {
								if (data != null) {
									AppLogger.d(TAG, "response data  = "
											+ data.toString());
									HttpResult result = new HttpResult();
									result.analysisJsonData(data.toString());
									// Only code 0 clears the selection and reloads; a null 200
									// body shows the failure toast, and other outcomes show
									// nothing.
									if (result.code == 0) {
										ToastUtils.showToast(
												RecordListSelectActivity.this,
												R.string.toast_record_delete_success,
												false);
										mRecordListSelect.clear();
										mPageIndex = 1;
										loadData(mPageIndex);
									}
								} else {
									ToastUtils
											.showToast(
													RecordListSelectActivity.this,
													R.string.toast_record_delete_failed,
													false);
								}
							}
						}
					});
		}
	}
	

	/**
	 * 
	 * @Title: uploadLocalRecord
	 * @Description: 上传本地记录
	 */
	private void uploadLocalRecord() {
		// The counters are reset for this batch. One upload is started per selected record, and
		// the loop stops at a null entry or once isBreakUpload is set.
		isBreakUpload = false;
		mUploadedCount = 0;
		for (int i = 0; i < mRecordListSelect.size(); i ++) {
			RecordEntity recordEntity = mRecordListSelect.get(i);
			if (recordEntity == null || isBreakUpload) {
				break;
			}
			uploadImageToServer(recordEntity);
		}
	}
	
	protected void uploadImageToServer(RecordEntity recordEntity) {
		if (recordEntity != null) {
			// The upload API takes an array; this passes only the local image path.
			String[] updatefile = { recordEntity.imgPathLocal };
			if (updatefile != null && updatefile.length > 0) {
				UploadImage(updatefile, recordEntity);
			}
		}
	}

	/**
	 * 
	 * @Title: UploadImage
	 * @Description: 上传图片
	 * @param file
	 * @param recordEntity
	 */
	protected void UploadImage(String[] file, final RecordEntity recordEntity) {
		// Each record shows the loading view, and both callback paths hide it again.
		showLoadingView(getString(R.string.loading_msg));
		HttpManager.getInstance(RecordListSelectActivity.this).doUploadImage(
				file, new OnUploadImageListener() {

					@Override
					public void onInernError(int errorCode, String errorMessage) {
						hideLoadingView();
						ToastUtils.showToast(RecordListSelectActivity.this, errorMessage, false);
					}

					@Override
					public void onComplete(boolean isOK, List<String> uploadFileName,
							int errorCode, String errorMsg) {
						hideLoadingView();
						if (isOK) {
							// 图片上传成功, 上传Record
							if (uploadFileName != null && uploadFileName.size() > 0) {
								// The first returned file name becomes the record's server image
								// path before the record is saved.
								recordEntity.imgPath = uploadFileName.get(0);
								saveRecordToServer(recordEntity, uploadFileName.get(0));
							} else {
								ToastUtils.showToast(RecordListSelectActivity.this,
										R.string.picture_upload_failed, false);
							}
						} else {
							ToastUtils.showToast(RecordListSelectActivity.this,
									R.string.picture_upload_failed, false);
						}
					}
				});
	}

	/**
	 * 
	 * @Title: saveRecordToServer
	 * @Description: 保存记录到服务端
	 * @param recordEntity
	 * @param imagServerPath
	 */
	private void saveRecordToServer(final RecordEntity recordEntity, String imagServerPath) {

		// Nothing is sent without an entity and a non-empty server image path.
		if (recordEntity != null && imagServerPath != null && imagServerPath.length() != 0) {
			StringBuilder bfUrl = new StringBuilder();
			bfUrl.append("https://api.example/m.api?");
			bfUrl.append("_mt=").append(Constants.IHttpMt.MT_RECORD_NEW);
			// Title and detail are URL-encoded, the image path goes through
			// StringUtils.formatString, and properties are encoded inline.
			bfUrl.append("&title=").append(encodeParam(recordEntity.title));
			bfUrl.append("&detail=").append(encodeParam(recordEntity.detail));
			bfUrl.append("&imgPath=").append(StringUtils.formatString(imagServerPath));
			try {
				// If encoding fails, the properties key is still appended, but with no value.
				bfUrl.append("&properties=").append(URLEncoder.encode(recordEntity.propertyArr, "utf-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			bfUrl.append("&_tk=").append(AppPreference.getToken(RecordListSelectActivity.this));

			AppLogger.d(TAG, "url = " + maskToken(bfUrl.toString()));
			showLoadingView(getString(R.string.loading_msg));

			mAQuery.ajax(bfUrl.toString(), null, JSONObject.class,
					new AjaxCallback<JSONObject>() {
						@Override
						public void callback(String url, JSONObject data, AjaxStatus status) {
							AppLogger.d(TAG, "status.getCode() = " + status.getCode());
							hideLoadingView();
							if (status.getCode() == 200) {
								if (data != null) {
									RecordUploadResult result = new RecordUploadResult();
									result.analysisJsonData(data.toString());
									if (result.code == 0) {
										// 上传成功, 记录ServerId
										if (result.id > 0) {
											recordEntity.serverId = result.id;
											try {
												// The upload screen keeps the local row and updates
												// it with the server id, removes it from the
												// selection and reloads. When sharing local records,
												// the local row is deleted instead.
												if (isRecordUpload()) {
													// 保存到服务器: 本地记录保留, 记下ServerId
													RecordProxy.updateRecord(RecordListSelectActivity.this, recordEntity);
													mRecordListSelect.remove(recordEntity);
													ToastUtils.showToast(RecordListSelectActivity.this, R.string.toast_record_upload_success);
													mPageIndex = 1;
													loadData(mPageIndex);
												} else {
												RecordProxy.deleteRecord(RecordListSelectActivity.this, recordEntity);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											// Sharing continues only after each successful save,
											// through gotoShareRecord.
											if (isRecordShare) {
												gotoShareRecord(recordEntity);
											}
										}
									} else if (result.code == 4004) {
										// 超过记录上限
										isBreakUpload = true;
										ToastUtils.showToast(RecordListSelectActivity.this, getString(R.string.toast_record_exceed_max, result.limit), false);
									} else if (result.code == 4005) {
										// 超过记录上限
										isBreakUpload = true;
										showUploadErroDialog(getString(R.string.toast_record_exceed_max, result.limit));
									} else if (result.code == 4006) {
										// 超过套餐上限
										isBreakUpload = true;
										showUploadErroDialog(getString(R.string.toast_package_exceed_max));
									} else if (result.code == 4007) {
										// 套餐过期
										isBreakUpload = true;
										showUploadErroDialog(getString(R.string.toast_package_expire));
									}
								}
							}
						}
					});
		}
	}
	
	/** 全部上传后跳转到分享页面 **/
	private void gotoShareRecord(RecordEntity recordEntity) {
		
		// With one selected record, sharing starts at once. Otherwise each successful save
		// increments the counter, so with three records the third success opens the title dialog.
		if (mRecordListSelect.size() == 1) {
			gotoShare(mRecordListSelect.get(0).title);
		} else if (++mUploadedCount == mRecordListSelect.size()) {
			showShareTitleInputDialog();
		}
		
	}
	
	private void showNeedLoginDialog(int stringResId) {
		// The dialog's right button closes it and opens LoginActivity.
		mNeedLoginDlg = new CustmoDialog(mContext);

		LinearLayout llContent = new LinearLayout(mContext);
		llContent.setPadding(15, 10, 15, 10);

		mNeedLoginDlg.setTitle(R.string.dlg_title_go_login, R.drawable.ic_launcher);
		mNeedLoginDlg.setMessage(getString(stringResId));
		mNeedLoginDlg.setLeftButton(R.string.btn_cancel,
				new View.OnClickListener() {
					public void onClick(View v) {
						mNeedLoginDlg.dismiss();
					}
				});
		mNeedLoginDlg.setRightButton(R.string.btn_go_login,
				R.color.dlg_btn_complete, new View.OnClickListener() {
					public void onClick(View v) {
						mNeedLoginDlg.dismiss();
						goLogin();
					}
		});
		mNeedLoginDlg.showDefaultSize();
	}
	
	private void goLogin() {
		startActivity(LoginActivity.getIntent(RecordListSelectActivity.this, true));
	}

	/** 保存到服务器页面(RecordListUploadActivity)为 true **/
	protected boolean isRecordUpload() {
		return false;
	}
}
