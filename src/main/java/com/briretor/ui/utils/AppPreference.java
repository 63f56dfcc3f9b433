/*
 * Static accessors over the app's default SharedPreferences, each opening the store from the
 * application context and reading or writing one key with a fixed default. Setters call commit,
 * which writes before returning, so a following getter sees the new value. The update-check pair
 * works in Julian day numbers: setCheckeDay stores today and isCheckUpdate compares against it.
 * clear wipes every key at once, resetting all getters to their defaults.
 */
package com.briretor.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.Time;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

public class AppPreference {

    private static final String TAG = AppPreference.class.getSimpleName();
    private static final String PREF_KEY_TAB_TAG = "tab_tag";
    private static final String PREF_KEY_USER_ID = "user_id";
    private static final String PREF_KEY_TOKEN = "token";
    private static final String PREF_KEY_IS_FIRST_START = "is_first_start";
    private static final String PREF_KEY_IS_SHOW_USE_HELP_DLG = "is_show_use_help_dlg";
    private static final String PREF_KEY_IS_REQUEST_AD = "is_request_ad";
    private static final String PREF_KEY_FIRST_PAGE_AD_URL = "first_page_ad_url";
    private static final String PREF_KEY_CHECK_UPDATE_DAY = "check_update_day";

    /**
     * Private constructor: the class holds only static methods and is never instantiated.
     */
    private AppPreference() {
    }

    public static int getCheckDay(Context context) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        // 0 means no check has been recorded, and isCheckUpdate treats that as due.
        int checkDay = preference.getInt(PREF_KEY_CHECK_UPDATE_DAY, 0);
        return checkDay;
    }

    public static void setCheckeDay(Context context) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preference.edit();
        // Today's Julian day number in local time. The raw offset in milliseconds is divided by
        // 1000 because getJulianDay takes seconds; for example, UTC+8 gives 28800000 / 1000 =
        // 28800. The raw offset leaves out daylight saving, so while it is in effect the day rolls
        // over at 01:00 local time.
        int day = Time.getJulianDay(System.currentTimeMillis(),
                TimeZone.getDefault().getRawOffset() / 1000);
        editor.putInt(PREF_KEY_CHECK_UPDATE_DAY, day);
        editor.commit();
    }

    public static boolean isCheckUpdate(Context context) {
        // True when nothing is stored or today's day number is greater than the stored one. With N
        // stored, a call on day N returns false and one on day N+1 returns true. If the clock
        // moves back before day N, it stays false until the day again exceeds N.
        if (getCheckDay(context) == 0
                || Time.getJulianDay(System.currentTimeMillis(), TimeZone
                .getDefault().getRawOffset() / 1000) > getCheckDay(context)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getFirstPageAdUrl(Context context) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        // Returns null when no URL has been saved; setFirstPageAdUrl(null) removes the key, so it
        // also reads back as null.
        String firstPageAdUrl = preference.getString(PREF_KEY_FIRST_PAGE_AD_URL,
                null);
        return firstPageAdUrl;
    }

    /**
     * 保存图片地址url到本地，以便于下次获取
     *
     * @param context
     * @param adUrl
     */
    public static void setFirstPageAdUrl(Context context, String adUrl) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(PREF_KEY_FIRST_PAGE_AD_URL, adUrl);
        editor.commit();
    }

    public static boolean isRequestAd(Context context) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        // Defaults to false, so no ad request is reported until setIsRequestAd(true) has been
        // committed.
        boolean isRequest = preference.getBoolean(PREF_KEY_IS_REQUEST_AD, false);
        return isRequest;
    }

    public static void setIsRequestAd(Context context, boolean isRequestAd) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(PREF_KEY_IS_REQUEST_AD, isRequestAd);
        editor.commit();
    }

    public static boolean isShowUseHelpDlg(Context context) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        // Defaults to false until setShowUseHelpDlg stores true.
        boolean showUseHelpDlg = preference.getBoolean(
                PREF_KEY_IS_SHOW_USE_HELP_DLG, false);
        return showUseHelpDlg;
    }

    public static void setShowUseHelpDlg(Context context, boolean isShow) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(PREF_KEY_IS_SHOW_USE_HELP_DLG, isShow);
        editor.commit();
    }

    public static boolean isFirstStart(Context context) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        // Defaults to true, so a fresh install, or one after clear, reports a first start until
        // setFirstStartStatus(false) is stored.
        boolean firstStart = preference.getBoolean(PREF_KEY_IS_FIRST_START,
                true);
        return firstStart;
    }

    /***
     * 设置系统的初始狀態
     *
     * @param context
     * @param isFirstStart
     */
    public static void setFirstStartStatus(Context context, boolean isFirstStart) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(PREF_KEY_IS_FIRST_START, isFirstStart);
        editor.commit();
    }

    public static String getToken(Context context) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        // Returns null when no token is stored; setToken(null) removes the key.
        String token = preference.getString(PREF_KEY_TOKEN, null);
        return token;
    }

    public static void setToken(Context context, String token) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(PREF_KEY_TOKEN, token);
        editor.commit();
    }

    public static long getUserId(Context context) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        // Returns 0 when no user id is stored; a value saved under user_id as another type makes
        // getLong throw ClassCastException.
        long userId = preference.getLong(PREF_KEY_USER_ID, 0L);
        return userId;
    }

    public static void setUserId(Context context, long userId) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preference.edit();
        editor.putLong(PREF_KEY_USER_ID, userId);
        editor.commit();
    }

    public static void clear(Context context) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preference.edit();
        // Removes every key in the default preferences, not only the ones named here. After the
        // commit, all getters return their defaults and isCheckUpdate is true.
        editor.clear();
        editor.commit();
    }

    /**
     * 记录当前所有的SharedPreferences到应用私有目录
     *
     * @param context
     */
    public static void dump2SdCard(Context context) {
        // Writes one key=value line per entry to app_preference.txt in the app's private files
        // folder, replacing the previous file. getAll gives no defined order.
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        Map<String, ?> appPrefMap = preference.getAll();
        PrintWriter pw = null;
        try {
            // Opening the PrintWriter creates the file or truncates an existing one. If it cannot
            // be opened, FileNotFoundException is caught and nothing is written.
            pw = new PrintWriter(new File(context.getFilesDir(), "app_preference.txt"));
            Iterator<String> iterator = appPrefMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Each value is turned into text by string concatenation, so a stored set prints
                // in its toString form and a long as its digits, e.g. user_id=42.
                pw.println(key + "=" + appPrefMap.get(key));
            }
            pw.flush();
        } catch (FileNotFoundException e1) {
            // 无法创建文件时忽略
        } finally {
            if (pw != null) {
                // Closing in finally releases the file even if writing throws.
                pw.close();
            }
        }
    }

}
