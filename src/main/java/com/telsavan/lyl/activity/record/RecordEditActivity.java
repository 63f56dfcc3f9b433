/*
 * Lets the user create or edit a measurement record made of a title, a detail text, a sketch image
 * and a list of named size rows, stored either in the local database or on a server. The extras
 * read at creation (record id, local flag, entity) set the mode: an id above zero means editing,
 * and the local flag chooses between binding the passed entity and fetching the details over HTTP.
 * Size rows exist only as child views of llRecordSize and are turned into JSON on save. Saving
 * goes to the database when the record is local or no network is available. Otherwise a newly
 * marked image is uploaded first and its server name is sent with the record, while image picking
 * runs through the camera popup and then ImageActivity.
 */
package com.telsavan.lyl.activity.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briretor.datalib.util.AppLogger;
import com.briretor.ui.utils.AppPreference;
import com.briretor.ui.utils.StringUtils;
import com.briretor.ui.utils.camera.callback.CameraImageListern;
import com.briretor.ui.utils.camera.options.CameraOptions;
import com.briretor.ui.utils.camera.pop.CameraPop;
import com.briretor.ui.utils.camera.pop.CameraPopListern;
import com.briretor.ui.utils.camera.type.OpenType;
import com.telsavan.lyl.R;
import com.telsavan.lyl.activity.BaseActivity;
import com.telsavan.lyl.activity.mark.ImageActivity;
import com.telsavan.lyl.activity.settings.SettingsActivity;
import com.telsavan.lyl.db.PropertyEntity;
import com.telsavan.lyl.db.RecordEntity;
import com.telsavan.lyl.db.proxy.RecordProxy;
import com.telsavan.lyl.http.HttpManager;
import com.telsavan.lyl.http.OnUploadImageListener;
import com.telsavan.lyl.results.HttpResult;
import com.telsavan.lyl.results.RecordDetailResult;
import com.telsavan.lyl.results.RecordUploadResult;
import com.telsavan.lyl.utils.Constants;
import com.telsavan.lyl.utils.ImageUtils;
import com.telsavan.lyl.utils.NetworkUtil;
import com.telsavan.lyl.utils.ToastUtils;
import com.telsavan.lyl.view.CustmoDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 新建或编辑图纸，录入图纸中的尺寸信息
 *
 */
public class RecordEditActivity extends BaseActivity implements OnClickListener,CameraPopListern,CameraImageListern{
	
	private static final String TAG = RecordEditActivity.class.getSimpleName();
	/**
	 * Extra keys written by the static getIntent factory and read back by initExtras; both sides
	 * must use the same keys.
	 */
	public static final String EXTRAS_KEY_IS_LOCAL = "is_local";
	public static final String EXTRAS_KEY_RECORD_ID = "record_id";
	public static final String EXTRAS_KEY_RECORD_ENTITY = "record_entity";
	
	/**
	 * Message codes handled in handleMessage; MSG_BIND_DATA_OF_PROPERTY carries a RecordEntity in
	 * obj.
	 */
	public static final int MSG_BIND_DATA_OF_PROPERTY = 101;
	public static final int MSG_BIND_DATA_SAVE_TO_LOCAL = 102;
	
	/**
	 * Request code for the ImageActivity launch in onSelectedAsy; onActivityResult only reads the
	 * marked image and rows for this code.
	 */
	public static final int REQUEST_CODE_MARK_IMAGE = 1001;
	
	private EditText etTitle;
	private EditText etDetail;
	private ImageView ivSketchMap;
	private TextView tvSelectImage;
	private LinearLayout llRecordSize;
	private Button btnDelete;
	private AQuery mAQuery;
	
	private CameraPop mCameraPop;
	/**
	 * Method code sent as _mt by saveRecordToServer; onViewCreated sets it to the update code when
	 * mRecordId is above zero, else to the new-record code.
	 */
	private int mMt;
	/**
	 * Local path of the marked image returned by ImageActivity; when set, a server save uploads it
	 * first and a local save stores it as imgPathLocal.
	 */
	private String mImagPath = null;
	/**
	 * Server file name from the last completed upload; it stays null until UploadImage succeeds
	 * and is then sent as imgPath.
	 */
	private String mImageServerPath = null;
	public File tempFile = null;
	private boolean isImageChange = false;
	private boolean isLocal;
	/**
	 * Above zero for an existing record; 0, the default when the extra is missing, means a new
	 * record.
	 */
	private long mRecordId;
	/**
	 * For a local edit this is the passed entity; for a server edit it is replaced by the fetched
	 * detail; for a new local save it is created in saveRecordToLocal.
	 */
	private RecordEntity mRecordEntity;

	private CustmoDialog mNotifyDeleteDlg = null;
	
	/**
	 * Builds the launch intent; the entity travels as a Serializable in a Bundle, so RecordEntity
	 * must stay serializable.
	 */
	public static Intent getIntent(Context context, RecordEntity recordEntity, long recordId , boolean isLocal){
		Intent intent = new Intent(context, RecordEditActivity.class);
		intent.putExtra(EXTRAS_KEY_RECORD_ID, recordId);
		intent.putExtra(EXTRAS_KEY_IS_LOCAL, isLocal);
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXTRAS_KEY_RECORD_ENTITY, recordEntity);
		intent.putExtras(bundle);
		return intent;
	}

	private void initExtras() {
		// Missing extras fall back to false, 0 and null, which puts the screen in new-record mode.
		isLocal = getIntent().getBooleanExtra(EXTRAS_KEY_IS_LOCAL, false);
		mRecordId = getIntent().getLongExtra(EXTRAS_KEY_RECORD_ID, 0);
		mRecordEntity = (RecordEntity) getIntent().getSerializableExtra(EXTRAS_KEY_RECORD_ENTITY);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAQuery = new AQuery(this);
		// Extras are read before the layout is set, because onTitleBarCreated and onViewCreated
		// both branch on mRecordId and isLocal.
		initExtras();
		setContentView(R.layout.record_edit);
	}

	@Override
	public void onTitleBarCreated() {
		super.onTitleBarCreated();
		getTitleBar().setTitle(R.string.title_record_new);
		// An existing record switches the default "new" title to the detail title.
		if (mRecordId > 0) {
			getTitleBar().setTitle(R.string.title_record_detail);
		}
		getTitleBar().setRightButton(R.string.btn_save, new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveRecord();
			}
		});
		showLeftBack();
	}
	
	@Override
	public void onViewCreated() {

		etTitle = (EditText)findViewById(R.id.et_record_title);
		etDetail = (EditText)findViewById(R.id.et_record_detail);
		ivSketchMap = (ImageView)findViewById(R.id.iv_record_sketch_map);
		ivSketchMap.setOnClickListener(this);
		tvSelectImage = (TextView) findViewById(R.id.tv_image_null_notify);
		tvSelectImage.setOnClickListener(this);
		ImageView ivAddProperty = (ImageView)findViewById(R.id.iv_record_property_add);
		ivAddProperty.setOnClickListener(this);
		llRecordSize = (LinearLayout)findViewById(R.id.ll_record_size_list);
		btnDelete= (Button) findViewById(R.id.btn_record_delete);
		btnDelete.setOnClickListener(this);
		// Local records are bound at once from the passed entity, while server records are bound
		// later, when requestRecordDetail's response arrives.
		if (mRecordId > 0) {
			if (isLocal) {
				bindDataToView(mRecordEntity);
			} else {
				requestRecordDetail(mRecordId);
			}
			btnDelete.setVisibility(View.VISIBLE);
			mMt = Constants.IHttpMt.MT_RECORD_UPDATE;
		} else {
			mMt = Constants.IHttpMt.MT_RECORD_NEW;
		}
	}

	private void deleteRecord() {
		// A local delete finishes the screen at once; a server delete finishes only inside the
		// request callback.
		if (isLocal) {
			if (!deleteRecordFromLocal()) {
				ToastUtils.showToast(this, R.string.toast_record_delete_failed, false);
				return;
			}
			ToastUtils.showToast(this, R.string.toast_record_delete_success, false);
			finish();
		} else {
			deleteRecordFromServer();
		}
	}
	
	private void deleteRecordFromServer() {
		StringBuilder bfUrl = new StringBuilder();
		bfUrl.append("https://api.example/m.api?");
		bfUrl.append("_mt=").append(Constants.IHttpMt.MT_RECORD_DELETE);
		bfUrl.append("&_tk=").append(AppPreference.getToken(this));
		// ids carries the single server id of this record.
		bfUrl.append("&ids=").append(mRecordId);
		
		AppLogger.d(TAG, "url = "+maskToken(bfUrl.toString()));
		showLoadingView(getString(R.string.loading_msg));
		
		mAQuery.ajax(bfUrl.toString(), null, JSONObject.class, new AjaxCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject data, AjaxStatus status) {
				hideLoadingView();
				// Only a 200 status with result code 0 closes the screen; a 200 with null data
				// shows the failure toast, and other statuses or codes leave the screen open with
				// no message.
				if (status.getCode() == 200) {
					if (data != null) {
						AppLogger.d(TAG, "response data  = "+data.toString());
						HttpResult httpResult = new HttpResult();
						httpResult.analysisJsonData(data.toString());
						if (httpResult.code == 0) {
							ToastUtils.showToast(RecordEditActivity.this, R.string.toast_record_delete_success, false);
							finish();
						}
					} else {
						ToastUtils.showToast(RecordEditActivity.this, R.string.toast_record_delete_failed, false);
					}
				}
			}
		});
	}
	
	private boolean deleteRecordFromLocal() {
		try {
			// A null entity skips the database call and still returns true, so the caller reports
			// success.
			if(mRecordEntity != null) {
				RecordProxy.deleteRecord(RecordEditActivity.this, mRecordEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	private void requestRecordDetail(long recordId) {
		StringBuilder bfUrl = new StringBuilder();
		bfUrl.append("https://api.example/m.api?");
		bfUrl.append("_mt=").append(Constants.IHttpMt.MT_RECORD_DETAIL);
		bfUrl.append("&_tk=").append(AppPreference.getToken(this));
		// The query uses the field mRecordId rather than the recordId parameter; at the one shown
		// call the two hold the same value.
		bfUrl.append("&meterageId=").append(mRecordId);
		
		AppLogger.d(TAG, "url = "+maskToken(bfUrl.toString()));
		showLoadingView(getString(R.string.loading_msg));
		
		mAQuery.ajax(bfUrl.toString(), null, JSONObject.class, new AjaxCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject data, AjaxStatus status) {
				hideLoadingView();
				if (status.getCode() == 200) {
					if (data != null) {
						AppLogger.d(TAG, "response data  = "+data.toString());
						RecordDetailResult httpResult = new RecordDetailResult();
						httpResult.analysisJsonData(data.toString());
						// A code 0 with null content shows the failure toast; any other code is
						// ignored without a message.
						if (httpResult.code == 0) {
							if (httpResult.content == null) {
								ToastUtils.showToast(RecordEditActivity.this, R.string.toast_record_detail_get_failed, false);
							} else {
								mRecordEntity = httpResult.mRecordEntity;
								// The fetched entity is kept in mRecordEntity, where
								// saveRecordToServer later reads its imgPath, and is posted to
								// mHandler so the MSG_BIND_DATA_OF_PROPERTY case binds it.
								Message.obtain(mHandler, MSG_BIND_DATA_OF_PROPERTY, mRecordEntity).sendToTarget();
							}
						}
					} else {
						ToastUtils.showToast(RecordEditActivity.this, R.string.toast_record_detail_get_failed, false);
					}
				}
			}
		});
	}
	
	private void bindDataToView(RecordEntity recordEntity) {
		// A null entity leaves the views at their layout defaults.
		if (recordEntity == null) {
			AppLogger.d(TAG, "bindDataToView recordEntity is null!");
			return;
		}
		etTitle.setText(StringUtils.formatString(recordEntity.title));
		etDetail.setText(StringUtils.formatString(recordEntity.detail));
		// The placeholder text is shown only when both the server path and the local path are
		// empty.
		if (StringUtils.isStringEmpty(recordEntity.imgPath) && StringUtils.isStringEmpty(recordEntity.imgPathLocal)) {
			tvSelectImage.setVisibility(View.VISIBLE);
			ivSketchMap.setVisibility(View.GONE);
		} else {
			tvSelectImage.setVisibility(View.GONE);
			ivSketchMap.setVisibility(View.VISIBLE);
			if (isLocal) {
				ivSketchMap.setImageBitmap(ImageUtils.getLoacalBitmap(recordEntity.imgPathLocal));
				// Local records keep their rows as a JSON string, so meterageProList is filled
				// from propertyArr here before the rows are added below.
				recordEntity.meterageProList = parseLocalPropertyJsonToList(recordEntity.propertyArr);
			} else {
				// Server records load the sketch asynchronously through AQuery, from the image
				// host joined with imgPath.
				mAQuery.id(ivSketchMap).image("http://images.example/images/"+recordEntity.imgPath);
			}
		}
		// Each stored property becomes an editable row through addNewPropertyByData.
		if (recordEntity.meterageProList != null && recordEntity.meterageProList.size() != 0) {
			for (PropertyEntity propertyEntity : recordEntity.meterageProList) {
				addNewPropertyByData(propertyEntity);
			}
		}
		
	}
	
	private List<PropertyEntity> parseLocalPropertyJsonToList(String propertyJson) {
		List<PropertyEntity> propertyList = new ArrayList<PropertyEntity>();
		// Empty JSON returns null, not the empty list built above, and bindDataToView's null check
		// then adds no rows.
		if (StringUtils.isStringEmpty(propertyJson)) {
			return null;
		}
		Gson gson = new Gson();									
		propertyList = gson.fromJson(propertyJson, new TypeToken<List<PropertyEntity>>(){}.getType());
		return propertyList;
	}
	
	private void addNewPropertyByData(PropertyEntity propertyEntity) {
		final RelativeLayout subViewLl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.property_item_edit, null);
		// The source is stored as a string tag; propertyListToJsonString parses it back with
		// Integer.parseInt, so a source of 3 becomes the tag "3" and is read back as 3.
		subViewLl.setTag(""+propertyEntity.source);
		EditText etPropertyName = (EditText) subViewLl.findViewById(R.id.et_property_name);
		etPropertyName.setText(propertyEntity.title);
		EditText etPropertySize = (EditText) subViewLl.findViewById(R.id.et_property_size);
		TextView tvUnit = (TextView)subViewLl.findViewById(R.id.tv_record_property_unit);
		// property holds size and unit joined by a comma, e.g. "12.5,cm" shows "12.5" in the size
		// field and "cm" as the unit; with no comma the whole value goes to the size and the unit
		// keeps its layout text.
		if (propertyEntity.property.contains(","))  {
			String[] propertyArr = propertyEntity.property.split(",");
			etPropertySize.setText(""+propertyArr[0]);
			tvUnit.setText(propertyArr[1]);
		} else {
			etPropertySize.setText(""+propertyEntity.property);
		}
		
		final ImageView ivDelete = (ImageView) subViewLl.findViewById(R.id.iv_record_property_delete);
		ivDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				llRecordSize.removeView(subViewLl);
			}
		});
		// Rows that came from the marked image are read-only and cannot be removed.
		if (propertyEntity.source == Constants.IPropertyType.PROPERTY_TYPE_IMAGE) {
			etPropertyName.setEnabled(false);
			etPropertySize.setEnabled(false);
			ivDelete.setVisibility(View.GONE);
		}
		llRecordSize.addView(subViewLl);
	}
	
	private void saveRecord() {
		// Local records always save locally, and so does any record when no network is available.
		if (isLocal || !NetworkUtil.isNetworkAvailable(mContext)) {
			saveRecordToLocal();
		} else {
			// A server save needs a token; without one the login dialog is shown and nothing is
			// saved.
			if (AppPreference.getToken(this) == null) {
				showLoginDialog();
			} else {
				// A new image must be uploaded first; UploadImage's completion then calls
				// saveRecordToServer with the returned server name.
				if (StringUtils.isStringEmpty(mImagPath)) {
					saveRecordToServer();
				} else {
					AppLogger.d(TAG, "mImagPath = "+mImagPath);
					uploadImagefromCut(mImagPath);
				}
			}
		}
	}
	
	private void saveRecordToLocal() {
		// A local save needs a non-empty title and at least one row; otherwise a toast is shown
		// and nothing is written.
		if (StringUtils.isStringEmpty(etTitle.getText().toString())) {
			ToastUtils.showToast(this, R.string.toast_record_title_is_null, false);
		} else if (llRecordSize.getChildCount() == 0) {
			ToastUtils.showToast(this, R.string.toast_record_property_is_null, false);
		} else {
			// A new local record also needs a marked image, checked only when no entity exists
			// yet.
			if (mRecordEntity == null) {
				if (TextUtils.isEmpty(mImagPath)) {
					ToastUtils.showToast(this, R.string.toast_record_image_is_null, false);
					return;
				}
				mRecordEntity = new RecordEntity();
				try {
					// The new id is one past the largest stored id, e.g. a maximum of 7 gives 8;
					// if getMaxId throws, the id keeps its default value.
					mRecordEntity.id = RecordProxy.getMaxId(this)+1;
				} catch (Exception e) {
					e.printStackTrace();
				}
				mRecordEntity.serverId = 0;
				mRecordEntity.gmtCreate = System.currentTimeMillis();
			} 
			mRecordEntity.title = etTitle.getText().toString();
			mRecordEntity.detail = StringUtils.formatString(etDetail.getText().toString());
			mRecordEntity.propertyArr = propertyListToJsonString();
			// Without a newly marked image, an edited record keeps its earlier imgPathLocal.
			if (mImagPath != null) {
				mRecordEntity.imgPathLocal = mImagPath;
			} 
			// The record is stamped with the current user on every local save, edits included.
			mRecordEntity.userId = AppPreference.getUserId(this);
			try {
				RecordProxy.saveOrUpdateRecord(this, mRecordEntity);
				ToastUtils.showToast(this, R.string.toast_record_add_success);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showToast(this, R.string.toast_record_add_failed, false);
			}
		}
	}
	
	private void saveRecordToServer() {
		if (StringUtils.isStringEmpty(etTitle.getText().toString())) {
			ToastUtils.showToast(this, R.string.toast_record_title_is_null, false);
		} else if (llRecordSize.getChildCount() == 0) {
			ToastUtils.showToast(this, R.string.toast_record_property_is_null, false);
		} else {
			// Rows with an empty name or size are left out of the JSON and trigger a toast, but
			// the save goes on with the remaining rows.
			String properties = propertyListToJsonString();
			
			StringBuilder bfUrl = new StringBuilder();
			bfUrl.append("https://api.example/m.api?");
			bfUrl.append("_mt=").append(mMt);
			bfUrl.append("&title=").append(encodeParam(etTitle.getText().toString()));
			bfUrl.append("&detail=").append(encodeParam(etDetail.getText().toString()));
			// If utf-8 encoding fails, the raw JSON is sent unencoded.
			String encodePro = properties;
			try {
				encodePro = URLEncoder.encode(properties,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			bfUrl.append("&properties=").append(encodePro);
			bfUrl.append("&_tk=").append(AppPreference.getToken(this));
			// An update sends the newly uploaded name when there is one and otherwise the record's
			// stored imgPath; a new record sends only the uploaded name, formatted by StringUtils
			// when null.
			if (mRecordId > 0) {
				bfUrl.append("&id=").append(mRecordId);
				if (StringUtils.isStringEmpty(mImageServerPath)) {
					bfUrl.append("&imgPath=").append(StringUtils.formatString(mRecordEntity.imgPath));
				} else {
					bfUrl.append("&imgPath=").append(StringUtils.formatString(mImageServerPath));
				}
			} else {
				bfUrl.append("&imgPath=").append(StringUtils.formatString(mImageServerPath));
			}
			
			AppLogger.d(TAG, "url = "+maskToken(bfUrl.toString()));
			
			showLoadingView(getString(R.string.loading_msg));
			mAQuery.ajax(bfUrl.toString(), null, JSONObject.class, new AjaxCallback<JSONObject>() {
				
				@Override
				public void callback(String url, JSONObject data, AjaxStatus status) {
					AppLogger.d(TAG, "status.getCode() = "+status.getCode());
					hideLoadingView();
					if (status.getCode() == 200) {
						if (data != null) {
							AppLogger.d(TAG, "response data  = "+data.toString());
							RecordUploadResult httpResult = new RecordUploadResult();
							httpResult.analysisJsonData(data.toString());
							// Code 0 shows an update or add message and returns, so only success
							// skips the failure toast below.
							if (httpResult.code == 0) {
								if (mRecordId > 0) {
									ToastUtils.showToast(RecordEditActivity.this, R.string.toast_record_update_success, false);
									finish();
									return;
								} else {
									ToastUtils.showToast(RecordEditActivity.this, R.string.toast_record_add_success, false);
									finish();
									return;
								}
							} else {
								// Codes 4004 to 4007 add a limit or package message; 4004 shows a
								// toast with the limit, and the other three open an error dialog.
								if (httpResult.code == 4004) {
									ToastUtils.showToast(RecordEditActivity.this, getString(R.string.toast_record_exceed_max, httpResult.limit), false);
								} else if (httpResult.code == 4005) {
									showUploadErroDialog(getString(R.string.toast_record_exceed_max, httpResult.limit));
								} else if (httpResult.code == 4006) {
									showUploadErroDialog(getString(R.string.toast_package_exceed_max));
								} else if (httpResult.code == 4007) {
									showUploadErroDialog(getString(R.string.toast_package_expire));
								} 
							}
						} 
					} 
					// Every path that does not return above ends here, so the failure toast also
					// follows a non-200 status, null data, and each 4004 to 4007 message.
					if (mRecordId > 0) {
						ToastUtils.showToast(RecordEditActivity.this, R.string.toast_record_update_failed, false);
					} else {
						ToastUtils.showToast(RecordEditActivity.this, R.string.toast_record_add_failed, false);
					}
				}
			});
		}
	}
	
	// URL-encodes a query parameter value, falling back to the raw value
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return value;
		}
	}
	
	// hides the session token when a request url is logged
	private static String maskToken(String url) {
		// The pattern swaps the token value up to the next ampersand, e.g. "a=1&_tk=abc&b=2"
		// becomes "a=1&_tk=***&b=2".
		return url.replaceAll("_tk=[^&]*", "_tk=***");
	}
	
	private String propertyListToJsonString() {
		List<PropertyEntity> propertyList = null;
		// Rows are read in view order, so the JSON keeps the on-screen order.
		for (int i=0; i<llRecordSize.getChildCount(); i++) {
			View view = llRecordSize.getChildAt(i);
			EditText etPropertyName = (EditText) view.findViewById(R.id.et_property_name);
			EditText etPropertySize = (EditText) view.findViewById(R.id.et_property_size);
			TextView tvUnit = (TextView) view.findViewById(R.id.tv_record_property_unit);
			PropertyEntity entityItem = new PropertyEntity();
			entityItem.title = etPropertyName.getText().toString();
			// The unit is appended after a comma, the format addNewPropertyByData splits when rows
			// are bound again.
			entityItem.property = etPropertySize.getText().toString()+","+tvUnit.getText().toString();
			// The tag is a string for bound rows and an int constant for manual rows; toString
			// followed by parseInt handles both.
			entityItem.source = Integer.parseInt(view.getTag().toString());
			// The toast is shown once for every incomplete row, so two incomplete rows give two
			// toasts.
			if (StringUtils.isStringEmpty(entityItem.title)  || StringUtils.isStringEmpty(etPropertySize.getText().toString())) {
				ToastUtils.showToast(RecordEditActivity.this, R.string.toast_record_property_is_null, false);
			} else {
				if (propertyList == null) {
					propertyList = new ArrayList<PropertyEntity>();
				}
				propertyList.add(entityItem);
			}
		}
		Gson gson = new Gson();	
		// When every row is incomplete, propertyList is still null at this point and that null is
		// what gets serialized.
		return gson.toJson(propertyList);
	}
	
	@Override
	public void onClick(View v) {
		// The placeholder text and the sketch image both open the image picker menu.
		switch (v.getId()) {
		case R.id.iv_record_property_add:
			addNewRecordSize();
			break;
			
		case R.id.tv_image_null_notify:
			OnImageSelectedClick(v);
			break;
			
		case R.id.iv_record_sketch_map:
			OnImageSelectedClick(v);
			break;
		case R.id.btn_record_delete:
			showNotifyDialog();
			break;
		default:
			break;
		}
	}
	
	private void initCamera()
    {
        // The popup is built once and reused, with this activity as both its menu listener and its
        // image listener.
        if (mCameraPop == null)
        {
        	mCameraPop = new CameraPop(this, this ,this);
        }
    }
	
	public void OnImageSelectedClick(View v)
	{
		initCamera();
		// The menu is anchored to the sketch image view.
		mCameraPop.showMenu(ivSketchMap);
	}
	
	private void addNewRecordSize() {
		final RelativeLayout subViewLl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.property_item_edit, null);
		EditText etPropertyName = (EditText) subViewLl.findViewById(R.id.et_property_name);
		EditText etPropertySize = (EditText) subViewLl.findViewById(R.id.et_property_size);
		
		ImageView imageView = (ImageView) subViewLl.findViewById(R.id.iv_record_property_delete);
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				llRecordSize.removeView(subViewLl);
			}

		});
		
		// Manual rows are tagged with the manual type, so propertyListToJsonString records them
		// with that source.
		subViewLl.setTag(Constants.IPropertyType.PROPERTY_TYPE_MANUAL);
		llRecordSize.addView(subViewLl);
		// Focus moves to the new row so that it can be filled in at once.
		subViewLl.requestFocus();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_BIND_DATA_OF_PROPERTY:
			// obj holds the entity posted by requestRecordDetail.
			RecordEntity recordEntity = (RecordEntity)msg.obj;
			bindDataToView(recordEntity);
			break;
			
		case MSG_BIND_DATA_SAVE_TO_LOCAL:
			// After saveRecordToLocal, which shows its own toasts, a second success toast is shown
			// regardless of the outcome.
			saveRecordToLocal();
			ToastUtils.showToast(this, R.string.toast_record_add_success);
			break;
			
		default:
			break;
		}
	};

	@Override
	public void onSelectedAsy(String path) {
		AppLogger.d(TAG, "imgPath = "+path);
		// A null or empty path is ignored, so no preview and no marking screen.
		if (path == null || path.length() == 0) {
 			return;
 		}
		ivSketchMap.setImageBitmap(ImageUtils.getLoacalBitmap(path));
		// The chosen image is shown at once and then sent to ImageActivity for marking; its result
		// returns under REQUEST_CODE_MARK_IMAGE.
		startActivityForResult(ImageActivity.getIntent(this, path), REQUEST_CODE_MARK_IMAGE);
	}

	@Override
	public void onCamreaClick(CameraOptions options) {
		// The open type is set on the options before process runs it.
		options.setOpenType(OpenType.OPEN_CAMERA);
		managerProcess();
	}

	@Override
	public void onPickClick(CameraOptions options) {
		options.setOpenType(OpenType.OPEN_GALLERY);
		managerProcess();
	}

	@Override
	public void onDelClick() {
	}
	
	private void managerProcess()
    {
        // process runs the chosen camera or gallery action, and the menu is then dismissed.
        mCameraPop.process();
        if (mCameraPop != null)
            mCameraPop.dismiss();
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful marking result is read here, with extras "image_path" and
		// "property_list".
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_MARK_IMAGE) {
			List<PropertyEntity> detailList = (List<PropertyEntity>) data.getSerializableExtra("property_list");
			// The image path and preview change only when the result carries a non-empty path.
			if (!StringUtils.isStringEmpty(data.getStringExtra("image_path"))) {
				mImagPath = data.getStringExtra("image_path");
				ivSketchMap.setImageBitmap(ImageUtils.getLoacalBitmap(mImagPath));
				ivSketchMap.setVisibility(View.VISIBLE);
				tvSelectImage.setVisibility(View.GONE);
			}
			// Returned rows are added after the existing ones; earlier rows are not replaced.
			if (detailList != null) {
				for (PropertyEntity propertyEntity : detailList) {
					addNewPropertyByData(propertyEntity);
				}
			}
		}
		// Every result, marking ones included, is also forwarded to the camera popup.
		if (mCameraPop != null) {
			mCameraPop.forResult(requestCode, resultCode, data);
		}
	}
	
	protected void uploadImagefromCut(String imageFilePath) {
    	if (!StringUtils.isStringEmpty(imageFilePath)) {
    		// The single path is wrapped in an array, the form UploadImage passes to
    		// doUploadImage.
    		String[] updatefile = { imageFilePath };
            if (updatefile != null && updatefile.length > 0) {
        		UploadImage(updatefile);
        	}
    	} else {
    		ToastUtils.showToast(this, R.string.picture_upload_failed, false);
    	}
	}
	
	protected void UploadImage(String[] file) {
		showLoadingView(getString(R.string.dlg_msg_uploading_image));
        // Both callbacks hide the loading view; an internal error shows its message and the save
        // stops there.
        HttpManager.getInstance(this).doUploadImage(file, new OnUploadImageListener() {
			@Override
			public void onInernError(int errorCode, String errorMessage) {
				hideLoadingView();
				ToastUtils.showToast(RecordEditActivity.this,  errorMessage, false);
			}
			
			@Override
			public void onComplete(boolean isOK, List<String> uploadFileName, int errorCode, String errorMsg) { 
				hideLoadingView();
				if (isOK) {
					if (uploadFileName != null && uploadFileName.size()>0) {
						// Only the first returned name is kept, and the record save goes on with
						// it; with no names a failure toast is shown and nothing is saved.
						mImageServerPath = uploadFileName.get(0);
						saveRecordToServer();
					} else {
						ToastUtils.showToast(RecordEditActivity.this, R.string.picture_upload_failed, false);
					}
				} else {
					ToastUtils.showToast(RecordEditActivity.this, R.string.picture_upload_failed, false);
				}
			}
		});

	}
	
	private void showNotifyDialog() {
		// Confirmation dialog for deletion, with cancel and confirm buttons.
		mNotifyDeleteDlg = new CustmoDialog(mContext);
		LinearLayout llContent = new LinearLayout(mContext);
		llContent.setPadding(15, 10, 15, 10);
		mNotifyDeleteDlg.setTitle(R.string.lable_record_delete, R.drawable.ic_launcher);
		mNotifyDeleteDlg.setMessage(getString(R.string.record_delete_notify_msg));
		//添加取消按钮
		mNotifyDeleteDlg.setLeftButton(R.string.btn_cancel, new OnClickListener() {
			@Override
			public void onClick(View v) {
				mNotifyDeleteDlg.dismiss();
			}
		});
		mNotifyDeleteDlg.setRightButton(R.string.btn_confirm, R.color.dlg_btn_complete, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before deleteRecord runs, so a server delete shows its own
				// loading view.
				mNotifyDeleteDlg.dismiss();
				deleteRecord();
			}
		});
		mNotifyDeleteDlg.showDefaultSize();
	}
	
	@SuppressWarnings("unused")
	private void gotoSettings() {
    	Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
	}
	
	@SuppressWarnings("unused")
	private void gotoRecordList() {
		// RecordListActivity needs no import because it is in this class's package.
		Intent intent = new Intent(this, RecordListActivity.class);
		startActivity(intent);
	}
}
