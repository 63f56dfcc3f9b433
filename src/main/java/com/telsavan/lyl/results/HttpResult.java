/*
 * Parses the common reply envelope: code, msg, content, systime and errorData, with limit taken
 * from inside errorData. Subclasses call this first and then parse content themselves. Parse
 * errors are printed and swallowed, and the fields read so far are kept.
 */
package com.telsavan.lyl.results;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResult implements IHttpResult {
	// 返回code
	public int code;
	public String msg;
	public String content;
	public long systime;
	public String errorData;
	public int limit;

	@Override
	public void analysisJsonData(String content) {
		try {

			JSONObject json = new JSONObject(content);
			if (json.has("code")) {
				this.code = json.getInt("code");
			}

			if (json.has("msg")) {
				this.msg = json.getString("msg");
			}
			if (json.has("content")) {
				this.content = json.getString("content");
			}
			if (json.has("systime")) {
				this.systime = json.getLong("systime");
			}

			if (json.has("errorData")) {
				this.errorData = json.getString("errorData");
				// The literal text "null" is skipped here, so a JSON null in errorData never
				// reaches the JSONObject parser and limit stays 0.
				if (errorData != null && !"null".equals(errorData)) {
					JSONObject jsonObject = new JSONObject(this.errorData);
					if (jsonObject.has("limit")) {
						this.limit = jsonObject.getInt("limit");
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
