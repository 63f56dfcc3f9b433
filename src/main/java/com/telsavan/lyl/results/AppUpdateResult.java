/*
 * Reads an update check from the reply content: whether to upgrade, whether the update is forced,
 * and the new version's name, code, detail and download URL. Keys not present keep the defaults,
 * false for both flags and 0 or null for the rest. A JSON error stops at the failing key and
 * leaves earlier fields set.
 */
package com.telsavan.lyl.results;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateResult extends HttpResult implements Serializable {
	private static final String TAG = AppUpdateResult.class.getSimpleName();
	public boolean upgrade = false;
	public String versionName;
	public String detail;
	public String downloadUrl;
	public int versionCode;
	public boolean force = false;
	@Override
	public void analysisJsonData(String content) {
		super.analysisJsonData(content);
		if (this.content != null) {
			try {
				JSONObject json = new JSONObject(this.content);
				
				if (json.has("upgrade")) {
					upgrade = json.getBoolean("upgrade");
				}

				if (json.has("versionName")) {
					versionName = json.getString("versionName");
				}

				if (json.has("detail")) {
					detail = json.getString("detail");
				}

				if (json.has("downloadUrl")) {
					downloadUrl = json.getString("downloadUrl");
				}

				if (json.has("versionCode")) {
					versionCode = json.getInt("versionCode");
				}
				
				if (json.has("force")) {
					force = json.getBoolean("force");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
