/*
 * Binds RecordEntity rows showing the title, the detail, the creation time and a thumbnail.
 * isLocal chooses whether the thumbnail comes from the local file path or from the server's 60x60
 * variant of the stored image path. The protected constructor lets subclasses supply their own row
 * layout, which must contain the same four view ids. RecordListSelectAdapter uses it to add a
 * checkbox.
 */
package com.telsavan.lyl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretor.ui.utils.DateUtils;
import com.nostra13.universalimageloader.utils.ImageLoaderUtil;
import com.telsavan.lyl.R;
import com.telsavan.lyl.db.RecordEntity;
import com.telsavan.lyl.utils.Constants;

import java.util.List;

/**
 * 记录列表：标题、详情、图片（本地文件或服务器图片）、创建时间
 */
public class RecordListAdapter extends BaseAdapter {

	protected Context mContext;
	private int mLayoutResId;
	/**
	 * Defaults to local images. A change takes effect on the next bind, because setIsLocal does
	 * not refresh the list by itself.
	 */
	private boolean isLocal = true;
	private List<RecordEntity> mDataList;

	public RecordListAdapter(Context context) {
		this(context, R.layout.item_record);
	}

	protected RecordListAdapter(Context context, int layoutResId) {
		mContext = context;
		mLayoutResId = layoutResId;
	}

	public void setIsLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public void setDataList(List<RecordEntity> dataList) {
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
		// Ids are positions, so they are not stable across changes to the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is inflated. After that they are cached in the tag
		// and reused when the row is recycled.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
			holder = new ViewHolder();
			holder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_item_record_picture);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_record_title);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.tv_item_record_detail);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_item_record_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecordEntity entity = mDataList.get(position);
		holder.tvTitle.setText(entity.title);
		holder.tvDetail.setText(entity.detail);
		holder.tvDate.setText(DateUtils.getZHyyyyMMddHHMM(entity.gmtCreate));
		if (isLocal) {
			ImageLoaderUtil.loadLocalImage(holder.ivPicture, entity.imgPathLocal);
		} else {
			// The server URL is built from the prefix and the stored path plus a size suffix. For
			// example, imgPath "abc" loads PREFIX_IMAGE_URL + "abc_60x60.png", and bg_im_img is
			// passed as the fallback drawable.
			ImageLoaderUtil.loadImage(mContext, holder.ivPicture, Constants.PREFIX_IMAGE_URL + entity.imgPath + "_60x60.png",
					R.drawable.bg_im_img);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView ivPicture;
		TextView tvTitle;
		TextView tvDetail;
		TextView tvDate;
	}
}
