/*
 * Backs a list of pay packages and checks the row whose id equals mSelectPackageId. Clicking a row
 * does not change the selection itself. It only reports the package, and whether it would become
 * selected, to IPayPackageChangeListner, which moves the check by calling setSelectPackage. Each
 * call to setDataList or setSelectPackage triggers a full rebind.
 */
package com.telsavan.lyl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telsavan.lyl.R;
import com.telsavan.lyl.entity.PayPackageEntity;
import com.telsavan.lyl.interf.IPayPackageChangeListner;

import java.util.List;

/**
 * 套餐表格：选中一个套餐，点击时把套餐和是否选中报给 IPayPackageChangeListner
 */
public class PayPackageAdapter extends BaseAdapter {

	private Context mContext;
	private List<PayPackageEntity> mDataList;
	private long mSelectPackageId;
	private IPayPackageChangeListner mListner;

	public PayPackageAdapter(Context context) {
		mContext = context;
	}

	public void setOnCheckedListner(IPayPackageChangeListner listner) {
		mListner = listner;
	}

	public void setDataList(List<PayPackageEntity> dataList, long defaultId) {
		mDataList = dataList;
		mSelectPackageId = defaultId;
		notifyDataSetChanged();
	}

	public void setSelectPackage(long packageId) {
		mSelectPackageId = packageId;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the package id, not the position.
		return mDataList.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pay_package, parent, false);
		}
		// The entity is final so this row's click listener captures it. Because the listener is
		// set again on every bind, a recycled row reports its current package and not an earlier
		// one. The price is held in hundredths, so a price of 1990 passes 19.9 to the format
		// string.
		final PayPackageEntity entity = mDataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_package_name)).setText(entity.itemName);
		((TextView) convertView.findViewById(R.id.tv_item_package_price))
				.setText(mContext.getString(R.string.format_price_yuan, entity.price / 100.0));
		((TextView) convertView.findViewById(R.id.tv_item_package_desc)).setText(entity.description);
		((CheckBox) convertView.findViewById(R.id.cb_item_package)).setChecked(entity.id == mSelectPackageId);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListner != null) {
					// The second argument is true only when a different package is clicked. For
					// example, with package 5 selected, clicking package 5 reports false and
					// clicking package 7 reports true.
					mListner.onPackageChange(entity, entity.id != mSelectPackageId);
				}
			}
		});
		return convertView;
	}
}
