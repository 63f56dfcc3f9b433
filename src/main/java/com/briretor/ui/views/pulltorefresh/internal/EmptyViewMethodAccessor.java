package com.briretor.ui.views.pulltorefresh.internal;

import android.view.View;

/**
 * The <code>EmptyViewMethodAccessor</code> should be implemented by {@link android.view.View View} subclasses which wish
 * to handle delegation of the {@link android.widget.AdapterView#setEmptyView(android.view.View)} method. Its use is
 * necessary for
 * the library to be able to target a wide range of different Views.
 * <p/>
 * <p/>
 * This interface assumes that the empty view is always a child of the current {@link android.view.View}.
 *
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls upto {@link android.widget.AdapterView#setEmptyView(android.view.View)} on the Views superclass.
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * A <code>setEmptyView</code> similar to the enhancement of
	 * {@link android.widget.AdapterView#setEmptyView(android.view.View)} in Android 3.0.
	 * <p/>
	 * Calling this method should call {@link EmptyViewMethodAccessor#setEmptyViewInternal(android.view.View)}.
	 */
	public void setEmptyView(View emptyView);

}
