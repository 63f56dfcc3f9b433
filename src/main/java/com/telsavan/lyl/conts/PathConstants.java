/*
 * Builds the app's directory and file paths on external storage, all rooted at an "lyl" folder,
 * with the picture subfolders under the pic directory. Every directory constant ends with a slash,
 * so a file name can be appended directly.
 */
package com.telsavan.lyl.conts;

import android.os.Environment;

public class PathConstants {

    /**
     * Evaluated once when the class loads, so a storage location that changes later is not picked
     * up.
     */
    public static final String PATH_WORK = Environment
            .getExternalStorageDirectory() + "/lyl/";

    public static final String PATH_PICTURE = PATH_WORK + "pic/";

    public static final String DIR_UPDATE_APP = PATH_WORK + "app/";

    public static final String DIR_PIC_THUMB = PATH_PICTURE + "thumb/";
    public static final String DIR_PIC_ORIGIN = PATH_PICTURE + "origin/";
    public static final String DIR_CAPTURE_PIC = PATH_PICTURE + "camera/";
    public static final String DIR_PIC_SHARE = PATH_PICTURE + "share_images/";// 分享照片
    public static final String TMP_DATA_FILE_PATH = PATH_WORK + "tmp.data";
    public static final String HEAD_ICON_FILE_PATH = PATH_WORK + "head.jpg";

    public static final String TMP_VIEW_CACHE_FILE_PATH = PATH_WORK
            + "view_cache.jpg";

    // 日志和数据库
    public static final String DIR_LOGS = PATH_WORK + "logs/";
    public static final String DIR_IMAGE = PATH_WORK + "imgs/";
    /**
     * DBManager passes this to DbUtils.create as the database directory.
     */
    public static final String PATH_DB = PATH_WORK + "db/";

}
