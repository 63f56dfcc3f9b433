/*
 * App-wide constants: the API base URL, page size, Intent id key, tab indices 0 to 4 and a tree of
 * cache folders under external storage.
 */
package com.briretor.ui.conts;

import android.os.Environment;

/**
 * 系统中常用常量列表
 */
public class Consts {
    public static final String BASE_API_URL = "http://www.api-host.example:8086/";

    // 每页从服务器获取的数据条数
    public static final int COUNT_PER_REQUEST = 50;

    // intent中的id
    public static final String DETAIL_ID = "id";

    // 图片缓存
    public static String PATH = Environment.getExternalStorageDirectory() + "/area/image_cache/";

    // 是否为测试模式
    public static final boolean isTestModel = true;

    // index tab bar index
    public static final int TAB_BAR_INDEX_WEATHER = 0;// 天气
    public static final int TAB_BAR_INDEX_AREA = 1;// 交流区
    public static final int TAB_BAR_INDEX_SHOPPING = 2;// 商城
    public static final int TAB_BAR_INDEX_VIDEO = 3;// 视频
    public static final int TAB_BAR_INDEX_ME = 4;// 我

    // 目录
    public static final String DIR_WORK = Environment.getExternalStorageDirectory() + "/briretor/";
    /**
     * Each folder is built by concatenation from DIR_WORK; for example, DIR_PIC_THUMB is external
     * storage plus /briretor/pic/thumb/. All are fixed at class load, and every path ends with a
     * slash so a file name can be appended directly.
     */
    public static final String DIR_CONTENT_CACHE = DIR_WORK + "content/";
    public static final String DIR_PICTURE = DIR_WORK + "pic/";
    public static final String DIR_UPDATE_APP = DIR_WORK + "app/";
    public static final String DIR_PIC_THUMB = DIR_PICTURE + "thumb/";
    public static final String DIR_PIC_ORIGIN = DIR_PICTURE + "origin/";
    public static final String DIR_CAPTURE_PIC = DIR_PICTURE + "camera/";
    public static final String DIR_PFX = DIR_WORK + "pfx/";
}
