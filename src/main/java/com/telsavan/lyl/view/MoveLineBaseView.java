/*
 * Holds the editing flag and the label text that line views share; subclasses read itemDrwIng to
 * decide whether to take touches.
 */
package com.telsavan.lyl.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * 线条视图基类，保存编辑状态和文本
 */
public class MoveLineBaseView extends View {
	protected boolean itemDrwIng = false;
	protected String text = "";

	public MoveLineBaseView(Context context) {
		super(context);
	}

	public MoveLineBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MoveLineBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MoveLineBaseView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	/**
	 * Stores both values without redrawing; subclasses redraw themselves.
	 */
	public void setItemDrwIng(boolean b, String text) {
		this.itemDrwIng = b;
		this.text = text;
	}

}
