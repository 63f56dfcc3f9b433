/*
 * Shows the given unit strings in a spinner, using item_unit both for the closed view and for the
 * drop-down rows.
 */
package com.telsavan.lyl.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.telsavan.lyl.R;

/**
 * 单位下拉列表
 */
public class UnitAdapter extends ArrayAdapter<String> {

	public UnitAdapter(Context context, String[] units) {
		super(context, R.layout.item_unit, units);
		setDropDownViewResource(R.layout.item_unit);
	}
}
