/*
 * Adds a checkbox to each record row and remembers the checked records in a set that outlives row
 * recycling. When the list is reloaded, only the checks for records still present are kept.
 */
package com.telsavan.lyl.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telsavan.lyl.R;
import com.telsavan.lyl.db.RecordEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 可选择的记录列表，每行带 cb_record_select；勾选状态随行保留，列表重新加载后只留仍在列表中的记录
 */
public class RecordListSelectAdapter extends RecordListAdapter {

	/**
	 * Membership uses RecordEntity's equals and hashCode, as HashSet does.
	 */
	private Set<RecordEntity> mChecked = new HashSet<RecordEntity>();

	public RecordListSelectAdapter(Context context) {
		super(context, R.layout.item_record_select);
	}

	@Override
	public void setDataList(List<RecordEntity> dataList) {
		if (dataList == null) {
			mChecked.clear();
		} else {
			// Keeps only the checks for records that are equal to an entry in the new list. A null
			// list clears them all.
			mChecked.retainAll(dataList);
		}
		super.setDataList(dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final RecordEntity entity = (RecordEntity) getItem(position);
		CheckBox cb = (CheckBox) view.findViewById(R.id.cb_record_select);
		// The old listener is removed before the state is restored. Otherwise setChecked on a
		// recycled row would fire the listener of the row it last showed and add or remove the
		// wrong record.
		cb.setOnCheckedChangeListener(null);
		cb.setChecked(mChecked.contains(entity));
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mChecked.add(entity);
				} else {
					mChecked.remove(entity);
				}
			}
		});
		return view;
	}
}
