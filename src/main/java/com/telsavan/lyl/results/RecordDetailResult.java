/*
 * Builds a record's detail from a response body: title, detail text, image path, ids, creation
 * time and a list of PropertyEntity items from meterageProList. Once the scalar fields and the
 * list are read, analysisJsonData copies id, title, detail, imgPath and the list into
 * mRecordEntity. That object is therefore filled only when parsing reaches the end.
 */
package com.telsavan.lyl.results;

import com.briretor.datalib.util.AppLogger;
import com.telsavan.lyl.db.PropertyEntity;
import com.telsavan.lyl.db.RecordEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordDetailResult extends HttpResult implements Serializable {

	private static final String TAG = RecordDetailResult.class.getSimpleName();

	public List<PropertyEntity> meterageProList;
	/**
	 * Receives the same list reference as meterageProList, not a copy. userId and gmtCreate are
	 * not carried into it.
	 */
	public RecordEntity mRecordEntity;

	public String title;
	public String detail;
	public String imgPath;

	public long id;
	public long userId;
	public long gmtCreate;

	@Override
	public void analysisJsonData(String jsonData) {
		super.analysisJsonData(jsonData);
		if (content == null) {
			return;
		}
		try {
			JSONObject object = new JSONObject(content);
			if (object.has("title")) {
				title = object.getString("title");
			}
			if (object.has("detail")) {
				detail = object.getString("detail");
			}

			if (object.has("imgPath")) {
				imgPath = object.getString("imgPath");
			}

			if (object.has("id")) {
				id = object.getLong("id");
			}

			if (object.has("userId")) {
				userId = object.getLong("userId");
			}

			if (object.has("gmtCreate")) {
				gmtCreate = object.getLong("gmtCreate");
			}

			if (object.has("meterageProList")) {
				JSONArray propertyArr = object.getJSONArray("meterageProList");
				// Returning here also skips building mRecordEntity below.
				if (propertyArr == null) {
					return;
				}

				for (int i = 0; i < propertyArr.length(); i++) {
					JSONObject entityObject = propertyArr.getJSONObject(i);
					PropertyEntity entityItem = new PropertyEntity();
					if (entityObject.has("title")) {
						entityItem.title = entityObject.getString("title");
					}

					if (entityObject.has("source")) {
						entityItem.source = entityObject.getInt("source");
					}

					if (entityObject.has("property")) {
						// Logs each property string before storing it.
						AppLogger.d(TAG, "property = " + entityObject.getString("property"));
						entityItem.property = entityObject.getString("property");
					}

					// The list stays null when the array is empty, and mRecordEntity then gets a
					// null list too.
					if (meterageProList == null) {
						meterageProList = new ArrayList<PropertyEntity>();
					}
					meterageProList.add(entityItem);
				}
			}

			if (mRecordEntity == null) {
				mRecordEntity = new RecordEntity();
			}
			mRecordEntity.id = id;
			mRecordEntity.title = title;
			mRecordEntity.detail = detail;
			mRecordEntity.imgPath = imgPath;
			mRecordEntity.meterageProList = meterageProList;

		} catch (JSONException e) {
			// An exception raised anywhere before the final copy leaves mRecordEntity as it was.
			e.printStackTrace();
		}
	}
}
