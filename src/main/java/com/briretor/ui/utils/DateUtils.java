/*
 * Formats epoch milliseconds as a Chinese-style date with minutes in the device's default time
 * zone, building a fresh formatter on each call.
 */
package com.briretor.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 毫秒时间转为 yyyy年MM月dd日 HH:mm
     */
    public static String getZHyyyyMMddHHMM(long time) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date(time));
    }
}
