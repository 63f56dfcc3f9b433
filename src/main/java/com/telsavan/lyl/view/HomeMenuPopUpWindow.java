/*
 * Shows a focusable popup list of menu entries, each row showing only its menuName text, that
 * closes on outside touches. setData copies the caller's list into an internal list that the inner
 * adapter reads. showWindowInCenter anchors the popup under a view, then sizes it from the item
 * count, capped by a height computed at construction. Item clicks and dismissals go to one
 * optional OnChangeListener; a click also dismisses the popup, so the listener receives
 * onItemClick followed by onDismiss.
 */
package com.telsavan.lyl.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telsavan.lyl.R;
import com.telsavan.lyl.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuPopUpWindow extends PopupWindow implements
		AdapterView.OnItemClickListener {

	private static final int MARGIN = 10;

    private Context mContext;
	private ListView mListView;
	private List<DataEntity> mData = new ArrayList<HomeMenuPopUpWindow.DataEntity>();
	private ListDataAdapter mAdapter;
	private LayoutInflater mInflater;
	/**
	 * Static, so each new instance overwrites the cap for all instances. It is
	 * Constants.windosHeight minus the home_menu_margin_bottom_max dimension.
	 */
	private static int MAX_WIN_HEIGHT ;
	public HomeMenuPopUpWindow(Context context) {
		super(context);
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setFocusable(true);
		 setOutsideTouchable(true);
		 // A non-null background is set together with outside-touchable so that touches outside
		 // the popup dismiss it.
		 setBackgroundDrawable(new BitmapDrawable());
		MAX_WIN_HEIGHT = Constants.windosHeight - (int) mContext.getResources().getDimension(R.dimen.home_menu_margin_bottom_max);
		setView();
	}

	/**
	 * Inflates the list layout and installs it as the content. Calling it again builds a new list
	 * and adapter, replacing the earlier ones.
	 */
	public void setView() {
		View view = mInflater.inflate(R.layout.home_menu_list, null);
		initView(view);
		setContentView(view);
	};
	
	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.lv_menu);
		mAdapter = new ListDataAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		setOnDismissListener(onDismissListener);
	}

	/**
	 * Copies the entries rather than keeping the caller's list, so later changes to that list are
	 * not shown. Null simply empties the menu.
	 */
	public <T extends DataEntity> void setData(List<T> data) {
		mData.clear();
		if (data != null) {
			mData.addAll(data);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Forwards every dismissal, including the one that follows an item click, to the listener if
	 * one is set.
	 */
	private OnDismissListener onDismissListener = new OnDismissListener() {

		@Override
		public void onDismiss() {
			if (mListener != null) {
				mListener.onDismiss();
			}
		}
	};

	private class ListDataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public DataEntity getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on each call; the entry's id is not displayed.
			convertView = mInflater.inflate(R.layout.home_menu_item, null);
			TextView tvName = (TextView) convertView
					.findViewById(R.id.tv_menu_name);
			tvName.setText(getItem(position).menuName);
			return convertView;
		}

	}

	/**
	 * Shows first, then resizes with update. Height = count × the 45dp dimension + the 20dp
	 * dimension. For example, if 45dp is 135px and 20dp is 60px, 4 items give 4 * 135 + 60 =
	 * 600px; with a 500px cap the window is clamped to 500 and the list is made scrollable. Width
	 * is fixed at the 100dp dimension.
	 */
	public void showWindowInCenter(View view) {
		showAsDropDown(view);
		int width = view.getResources().getDimensionPixelSize(R.dimen.margin_100dp);
		int  itemHeight = (int) mContext.getResources().getDimension(R.dimen.margin_45dp);
		int height = mAdapter.getCount() * itemHeight + (int) mContext.getResources().getDimension(R.dimen.margin_20dp);
		
		update(width, height > MAX_WIN_HEIGHT ? MAX_WIN_HEIGHT : height);
		if(height > MAX_WIN_HEIGHT){
			mListView.setScrollContainer(true);
		}
	}

	private OnChangeListener mListener;

	public void setOnChangeListener(OnChangeListener l) {
		mListener = l;
	}

	public interface OnChangeListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id, DataEntity entity);

		public void onDismiss();
	}

	public static class DataEntity {
		public int id;
		public String menuName;
	}

	/**
	 * Hands the listener the adapter's entry at the clicked position, then dismisses in every
	 * case, which also fires onDismiss.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mListener != null) {
			mListener.onItemClick(parent, view, position, id,
					mAdapter.getItem(position));
		}
		dismiss();
	}

}
