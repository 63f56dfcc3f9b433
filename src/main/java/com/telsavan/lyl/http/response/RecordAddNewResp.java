/*
 * Reads the id given to a record from a reply object. deserialize gives null for null,
 * JSONObject.NULL or empty input, and leaves id at 0 when the key is missing. serialize returns
 * null in place of any exception.
 */
package com.telsavan.lyl.http.response;

import com.briretor.datalib.util.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordAddNewResp {

	public static final String TAG = RecordAddNewResp.class.getSimpleName();
	public long id;

	public static RecordAddNewResp deserialize(JSONObject json)throws JSONException {
		if (json == null || json == JSONObject.NULL || json.length() <= 0) {
			return null;
		}
		RecordAddNewResp resp = new RecordAddNewResp();
		if (json.has("id")) {
			resp.id  = json.getLong("id");
		}
		
		return resp;
	}

	public RecordAddNewResp serialize(JSONObject json)throws JSONException {
		RecordAddNewResp resp = null;
		try {
			resp = deserialize(json);
		} catch (Exception e) {
			 AppLogger.e(TAG, "RecordAddNewResp deserialize failed.");
		}
		return resp;
	}
}
