/*
 * Fills token and user from the content of a login reply after HttpResult has parsed the envelope.
 * The nested user value is read as a string, parsed again, and its phone, uid and nick are copied
 * into a new UserInfo.
 */
package com.telsavan.lyl.results;

import com.telsavan.lyl.entity.UserInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResult extends HttpResult implements Serializable {
	private static final String TAG = LoginResult.class.getSimpleName();
	public String token;
	public UserInfo user = null;

	@Override
	public void analysisJsonData(String content) {
		super.analysisJsonData(content);
		if (this.content != null) {
			try {
				JSONObject json = new JSONObject(this.content);
				if (json.has("token")) {
					this.token = json.getString("token");
				}
				if (json.has("user")) {
					String userString = json.getString("user");
					if (userString!=null) {
						JSONObject userJson = new JSONObject(userString);
						// user is assigned before its fields are read, so a non-numeric uid throws
						// after phone is set and leaves a UserInfo holding only phone.
						user=new UserInfo();
						if (userJson.has("phone")) {
							user.phone = userJson.getString("phone");
						}
						if (userJson.has("uid")) {
							user.uid = userJson.getLong("uid");
						}
						if (userJson.has("nick")) {
							user.nick = userJson.getString("nick");
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
