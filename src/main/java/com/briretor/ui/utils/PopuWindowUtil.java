/*
 * Builds a PopupWindow that closes when touched outside its content.
 */
package com.briretor.ui.utils;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗口工具
 */
public class PopuWindowUtil {

    /**
     * 创建弹出窗口，点击窗口外部时关闭
     */
    public static PopupWindow CreatePop(View contentView, int width, int height, boolean focusable) {
        PopupWindow pop = new PopupWindow(contentView, width, height, focusable);
        // A fully transparent background is set because on older platform versions PopupWindow
        // reacts to outside touches only when it has one.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);
        return pop;
    }
}
