/*
 * Parses the content string of a reply, after HttpResult has split the envelope, as a JSON array
 * of ad entries. Each element becomes an AdEntity appended to adList. Missing keys leave entity
 * fields at their defaults. A malformed element ends parsing, and the entities read before it stay
 * in the list.
 */
package com.telsavan.lyl.results;

import com.telsavan.lyl.entity.AdEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigAdResult extends HttpResult implements Serializable{
	private static final String TAG = AppConfigAdResult.class.getSimpleName();
	public List<AdEntity> adList;

	@Override
	public void analysisJsonData(String content) {
		super.analysisJsonData(content);
		// content is only set when the envelope carried a content key, so a reply without one
		// leaves adList untouched.
		if (this.content != null) {
			try {
				JSONArray itemJsonArr = new JSONArray(this.content);
				if (null != itemJsonArr && itemJsonArr.length() != 0) {
					for (int i = 0; i < itemJsonArr.length(); i++) {
						AdEntity adEntity = new AdEntity();

						JSONObject itemObject = itemJsonArr.getJSONObject(i);

						if (itemObject.has("id")) {
							adEntity.id  = itemObject.getInt("id");
						}
						if (itemObject.has("actionData")) {
							adEntity.actionData  = itemObject.getString("actionData");
						}
						
						if (itemObject.has("actionType")) {
							adEntity.actionType  = itemObject.getInt("actionType");
						}
						if (itemObject.has("bannerId")) {
							adEntity.bannerId  = itemObject.getInt("bannerId");
						}
						if (itemObject.has("image")) {
							adEntity.image  = itemObject.getString("image");
						}
						if (itemObject.has("word")) {
							adEntity.word  = itemObject.getString("word");
						}
						if (itemObject.has("type")) {
							adEntity.type  = itemObject.getInt("type");
						}
						if (itemObject.has("gmtCreate")) {
							adEntity.gmtCreate  = itemObject.getLong("gmtCreate");
						}
						if (itemObject.has("gmtModify")) {
							adEntity.gmtModify  = itemObject.getLong("gmtModify");
						}
						
							// adList is created on the first element only, so an empty array or
							// absent content leaves it null rather than empty. The list is never
							// cleared, so a second call appends to the ads already held.
							if (adList == null) {
								adList = new ArrayList<AdEntity>();
							}
							adList.add(adEntity);
						
					}

				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	

	}
	
	
	
	
}
