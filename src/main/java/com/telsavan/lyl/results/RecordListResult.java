/*
 * Parses a page of records into paging counters and a list of RecordEntity objects. After the
 * superclass parse, analysisJsonData reads the inherited content and stores pageNo, pageSize,
 * totalCount and totalPage first. It then turns each itemList element into a RecordEntity holding
 * id, userId, gmtCreate, detail, title and imgPath.
 */
package com.telsavan.lyl.results;

import com.telsavan.lyl.db.RecordEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordListResult extends HttpResult implements Serializable {

	/**
	 * Null until the first element is added, so an absent or empty itemList leaves it null.
	 */
	public List<RecordEntity> itemList;

	public int pageNo;
	public int pageSize;
	public int totalCount;
	public int totalPage;

	@Override
	public void analysisJsonData(String jsonData) {
		super.analysisJsonData(jsonData);
		if (content == null) {
			return;
		}
		try {
			if (content != null) {
				JSONObject object = new JSONObject(content);

				if (object.has("pageNo")) {
					pageNo = object.getInt("pageNo");
				}

				if (object.has("pageSize")) {
					pageSize = object.getInt("pageSize");
				}

				if (object.has("totalCount")) {
					totalCount = object.getInt("totalCount");
				}

				if (object.has("totalPage")) {
					totalPage = object.getInt("totalPage");
				}

				if (object.has("itemList")) {
					JSONArray recordArray = object.getJSONArray("itemList");
					// The paging fields set above survive this early return.
					if (recordArray == null || recordArray.length() == 0) {
						return;
					}
					for (int i = 0; i < recordArray.length(); i++) {
						RecordEntity recordEntity = new RecordEntity();
						JSONObject recordObject = recordArray.getJSONObject(i);

						if (recordObject.has("id")) {
							recordEntity.id = recordObject.getLong("id");
						}

						if (recordObject.has("userId")) {
							recordEntity.userId = recordObject.getLong("userId");
						}

						if (recordObject.has("gmtCreate")) {
							recordEntity.gmtCreate = recordObject.getLong("gmtCreate");
						}

						if (recordObject.has("detail")) {
							recordEntity.detail = recordObject.getString("detail");
						}

						if (recordObject.has("title")) {
							recordEntity.title = recordObject.getString("title");
						}

						if (recordObject.has("imgPath")) {
							recordEntity.imgPath = recordObject.getString("imgPath");
						}

						if (recordObject.has("meterageProList")) {

						}

						// Because the list is created only when missing, entities from an earlier
						// call on the same instance remain and new ones are appended.
						if (itemList == null) {
							itemList = new ArrayList<RecordEntity>();
						}
						itemList.add(recordEntity);
					}
				}
			}
		} catch (JSONException e) {
			// A failing element is dropped along with every later one, while the entities before
			// it stay in itemList.
			e.printStackTrace();
		}
	}
}
