/*
 * String constants naming Intent extras for tab selection, web view title and URL, notices, repair
 * records, goods and videos. Sender and receiver must use the same constant, since an extra is
 * found only by its exact string.
 */
package com.briretor.ui.conts;

/**
 * Activity Intent key列表
 *
 */
public class IntentKey {
    // tab信息-用来选中对应tab
    public static final String KEY_TAB_TAG = "tab_tag";
    public static final String KEY_TAB_BAR_INDEX = "tab_bar_index";

    // web view信息
    public static final String KEY_WEB_VIEW_TITLE = "web_view_title";
    public static final String KEY_WEB_VIEW_URL = "web_view_url";

    // 通知
    public static final String KEY_NOTICE_ID = "notice_id";
    public static final String KEY_NOTICE_TITLE = "notice_title";
    // 维修记录
    public static final String KEY_REPAIR_RECORD_ID = "notice_id";
    public static final String KEY_REPAIR_RECORD_TITLE = "notice_title";
    // 商品
    public static final String KEY_GOODS_ID = "goods_id";
    public static final String KEY_GOODS_NAME = "goods_name";
    // 视频
    public static final String KEY_VIDEO_SORT_ID = "video_sort_id";
    public static final String KEY_VIDEO_URL = "video_url";

}
