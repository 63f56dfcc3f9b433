/*
 * Untitled dialog showing a progress layout with one message line.
 */
package com.briretor.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.briretor.ui.R;

/**
 * 加载提示框：转圈加一行提示文字
 */
public class LoadingDialog extends Dialog {

    private TextView tv_loading_message;

    public LoadingDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        tv_loading_message = (TextView) findViewById(R.id.tv_loading_message);
    }

    public void setDlgMessage(String msg) {
        tv_loading_message.setText(msg);
    }
}
