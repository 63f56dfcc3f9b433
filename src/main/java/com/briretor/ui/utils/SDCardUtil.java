/*
 * Picks a cache directory path, preferring app-specific external storage when mounted and falling
 * back to internal cache; returns an empty string if neither exists.
 */
package com.briretor.ui.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储卡工具
 */
public class SDCardUtil {

    /**
     * 默认缓存目录：有存储卡时用应用的外部缓存目录，否则用内部缓存目录
     */
    public static String getDefaultCachePath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even while storage is mounted, hence this second
        // check.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
