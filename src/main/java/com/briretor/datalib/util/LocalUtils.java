/*
 * Reads this app's own version code and a channel string stored in manifest metadata under
 * CHANNEL_KEY. If the package lookup fails the version is 0 and the channel null, and a missing
 * metadata bundle or key also yields null.
 */
package com.briretor.datalib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 从清单中读取应用的版本号和渠道
 */
public class LocalUtils {

	private static final String CHANNEL_KEY = "UMENG_CHANNEL";

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(CHANNEL_KEY);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
