/*
 * Listener with a cancel callback, flagged for back-press, and a background-update callback.
 */
package com.telsavan.lyl;

public interface IDlgListner {
	public void onCancel(boolean isBackPressed);
	void onUpdateInBack();
}
