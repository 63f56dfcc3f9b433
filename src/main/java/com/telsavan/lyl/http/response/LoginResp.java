/*
 * Turns a login reply's JSON object into a token and a UserInfo. deserialize returns null for
 * null, JSONObject.NULL or empty input, and keys absent from the object leave fields at their
 * defaults. serialize wraps deserialize and returns null instead of throwing.
 */
package com.telsavan.lyl.http.response;

import com.briretor.datalib.util.AppLogger;
import com.telsavan.lyl.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResp {
	public static final String TAG = LoginResp.class.getSimpleName();
	public String token;
	public  UserInfo  user = null;
	public static LoginResp deserialize(JSONObject json)throws JSONException {
		if (json == null || json == JSONObject.NULL || json.length() <= 0) {
			return null;
		}
		LoginResp resp = new LoginResp();
		if (json.has("token")) {
			resp.token = json.getString("token");
		}
		if (json.has("user")) {
			// The user value is fetched as a string and parsed again into its own JSONObject,
			// whose phone, uid and nick fill a new UserInfo. Missing keys leave those fields
			// unset.
			String userString = json.getString("user");
			if (userString!=null) {
				JSONObject userJson = new JSONObject(userString);
				if (userJson!=null) {
					 UserInfo  user=new  UserInfo();
					 if (userJson.has("phone")) {
							user.phone = userJson.getString("phone");
						}
					 if (userJson.has("uid")) {
							user.uid = userJson.getLong("uid");
						}
					 if (userJson.has("nick")) {
							user.nick = userJson.getString("nick");
						}
					 resp.user=user;
				}
			}
		}
		
		return resp;
	}

	/**
	 * Any exception from deserialize is logged and turned into a null result, so callers get null
	 * both for bad JSON and for empty input.
	 */
	public LoginResp serialize(JSONObject json)throws JSONException {
		LoginResp resp = null;
		try {
			resp = deserialize(json);
		} catch (Exception e) {
			 AppLogger.e(TAG, "RecordAddNewResp deserialize failed.");
		}
		return resp;
	}
}
