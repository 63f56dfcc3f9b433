/*
 * ListView-backed pull-to-refresh whose edge tests compare the first and last visible children
 * with the list's padding.
 */
package com.briretor.ui.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉/上拉刷新的 ListView。列表带一行空的头部，点击回调的 position 比数据下标大 1。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context);
        lv.setId(android.R.id.list);
        // Added with isSelectable false, so it never triggers item clicks; it makes getCount one
        // more than the adapter count.
        lv.addHeaderView(new FrameLayout(context), null, false);
        return lv;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        View first = lv.getChildAt(0);
        // No child means nothing is laid out yet, which counts as at the top; otherwise position 0
        // must be visible with its top not scrolled above the top padding.
        return first == null || (lv.getFirstVisiblePosition() == 0 && first.getTop() >= lv.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        View last = lv.getChildAt(lv.getChildCount() - 1);
        // With 5 data rows getCount is 6, so the last visible position must be 5 and that row's
        // bottom must sit within the bottom padding.
        return last == null || (lv.getLastVisiblePosition() == lv.getCount() - 1
                && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom());
    }
}
