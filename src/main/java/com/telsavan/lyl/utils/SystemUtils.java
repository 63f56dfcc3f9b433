/*
 * Helpers that read screen size and the app's version code from the platform.
 */
package com.telsavan.lyl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/**
 * 系统信息工具
 */
public class SystemUtils {

	/**
	 * 取屏幕宽高，存入 Constants.windosWith / windosHeight
	 */
	public static void setScreenWidthAndHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// These are pixel sizes for the current orientation, written to shared static fields that
		// other code reads later.
		Constants.windosWith = dm.widthPixels;
		Constants.windosHeight = dm.heightPixels;
	}

	/**
	 * 当前应用的版本号，取不到时为 0
	 */
	public static int getVersionCode(Context context) {
		try {
			// Reads versionCode of this app's own package. If the package is not found, 0 is
			// returned after the trace is printed.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
