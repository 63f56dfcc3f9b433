/*
 * Shows a Toast from a string resource or from raw text; every overload funnels into the
 * String-and-boolean one and defaults to the short duration.
 */
package com.telsavan.lyl.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 封装类
 * 
 */
public class ToastUtils {

    public static void showToast(Context context, int resId) {
        showToast(context, context.getResources().getString(resId), false);
    }

    /**
     * The second argument is the message text itself, not a resource id.
     */
    public static void showToast(Context context, String resId) {
        showToast(context, resId, false);
    }

    public static void showToast(Context context, int resId, boolean isLong) {
        showToast(context, context.getResources().getString(resId), isLong);
    }

    public static void showToast(Context context, String resString, boolean isLong) {
        // true selects LENGTH_LONG, false selects LENGTH_SHORT.
        Toast.makeText(context, resString, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
