/*
 * Parses a registration response into a token and a UserInfo holding phone, uid and nick, reading
 * the user value as a nested JSON string.
 */
package com.telsavan.lyl.results;

import com.briretor.ui.utils.StringUtils;
import com.telsavan.lyl.entity.UserInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterResult extends HttpResult implements Serializable {
	private static final String TAG = RegisterResult.class.getSimpleName();

	public String token;
	/**
	 * Null after construction, and stays null unless content has a user key.
	 */
	public UserInfo user;

	public RegisterResult() {
		user = null;
	}

	@Override
	public void analysisJsonData(String jsonData) {
		super.analysisJsonData(jsonData);
		if (StringUtils.isStringEmpty(content) || StringUtils.isStringNull(content)) {
			return;
		}
		try {
			JSONObject object = new JSONObject(content);
			if (object.has("token")) {
				token = object.getString("token");
			}

			if (object.has("user")) {
				// The user value is parsed again as its own JSON object. A malformed value throws
				// before user is assigned, leaving token set and user unchanged.
				String userString = object.getString("user");
				if (userString != null) {
					JSONObject userObject = new JSONObject(userString);
					user = new UserInfo();

					if (userObject.has("phone")) {
						user.phone = userObject.getString("phone");
					}

					if (userObject.has("uid")) {
						user.uid = userObject.getLong("uid");
					}

					if (userObject.has("nick")) {
						user.nick = userObject.getString("nick");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
