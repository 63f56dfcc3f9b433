/*
 * Builds the image cache directory path as an "imgs" folder under the cache path from SDCardUtil,
 * or returns "" when that path is empty.
 */
package com.briretor.ui.utils.camera;

import android.content.Context;
import android.text.TextUtils;

import com.briretor.ui.utils.SDCardUtil;

import java.io.File;

/**
 * 文件缓存目录<br>
 * 
 */
public class FileConstants {
	/**
	 * 图片缓存路径
	 */
	public final static String IMG_DIR = "imgs";
	
	/**
	 * 获取图片缓存路径<br>
	 * 
	 * @return String 图片缓存路径
	 */
	public static final String getImageDirPath(Context context) {
		String path = SDCardUtil.getDefaultCachePath(context);
		if (TextUtils.isEmpty(path)) {
			return "";
		} else {
			// The trailing separator lets callers append a file name directly.
			return path + File.separator + IMG_DIR + File.separator;
		}
	}
}
