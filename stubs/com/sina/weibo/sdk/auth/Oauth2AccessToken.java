// Stand-in for the Weibo SDK's access token (com.sina.weibo.sdk.auth.Oauth2AccessToken): a token and
// the time it ends (ms), built from the sign-in answer's access_token and expires_in (s).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String token = "";
	private long expiresTime;

	public Oauth2AccessToken() {
	}

	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		if (!TextUtils.isEmpty(expiresIn)) {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
		}
	}

	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		return new Oauth2AccessToken(bundle.getString("access_token"), bundle.getString("expires_in"));
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
