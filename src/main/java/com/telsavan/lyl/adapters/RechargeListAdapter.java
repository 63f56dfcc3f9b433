/*
 * Binds recharge records to rows showing the package name, the fee, the creation time formatted by
 * DateUtils, and a status label looked up from OrderPayStatus by its numeric id.
 */
package com.telsavan.lyl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briretor.ui.utils.DateUtils;
import com.telsavan.lyl.R;
import com.telsavan.lyl.entity.RechargeEntity;
import com.telsavan.lyl.pay.OrderPayStatus;

import java.util.List;

/**
 * 充值记录：套餐名、金额、下单时间、订单状态
 */
public class RechargeListAdapter extends BaseAdapter {

	private Context mContext;
	private List<RechargeEntity> mDataList;

	public RechargeListAdapter(Context context) {
		mContext = context;
	}

	public void setDataList(List<RechargeEntity> dataList) {
		mDataList = dataList;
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
		// The row id is the record's own id, not its position.
		return mDataList.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recharge, parent, false);
		}
		// totalFee is held in hundredths and divided by 100 for display, as in the package list.
		RechargeEntity entity = mDataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_recharge_name)).setText(entity.itemName);
		((TextView) convertView.findViewById(R.id.tv_item_recharge_fee))
				.setText(mContext.getString(R.string.format_price_yuan, entity.totalFee / 100.0));
		((TextView) convertView.findViewById(R.id.tv_item_recharge_time))
				.setText(DateUtils.getZHyyyyMMddHHMM(entity.gmtCreate));
		// An unmatched status code leaves the label blank. The loop does not stop at the first
		// match, so if several constants share an id, the last one declared is shown.
		String status = "";
		for (OrderPayStatus s : OrderPayStatus.values()) {
			if (s.getId() == entity.status) {
				status = s.getCnName();
			}
		}
		((TextView) convertView.findViewById(R.id.tv_item_recharge_status)).setText(status);
		return convertView;
	}
}
