/*
 * Creates and immediately shows two kinds of dialog, returning them so callers can dismiss them
 * later.
 */
package com.briretor.ui.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.briretor.ui.R;
import com.briretor.ui.views.LoadingDialog;

/**
 * 对话框工具
 */
public class DialogUtil {

    /**
     * 显示加载提示框
     */
    public static LoadingDialog showLoadingDialog(Context context, String msg, boolean cancelable) {
        // Message and cancelable flag are set before show, so the dialog appears already
        // configured; a non-cancelable one ignores the back key until dismissed in code.
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setDlgMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * 显示只有确定按钮的提示框
     */
    public static AlertDialog showMessageDialog(Context context, String title, String msg, DialogInterface.OnClickListener okListener) {
        // Tapping OK runs okListener, which may be null, and then closes the dialog.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.label_btn_ok, okListener).show();
    }
}
