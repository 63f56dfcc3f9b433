/*
 * Checks mainland mobile format: exactly 11 digits, first 1, second 3 to 9; null or empty input
 * gives false.
 */
package com.briretor.ui.utils;

import android.text.TextUtils;

/**
 * 手机号工具
 */
public class PhoneUtils {

    /**
     * 是否为大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("1[3-9]\\d{9}");
    }
}
