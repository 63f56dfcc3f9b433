/*
 * Pair of callbacks that take an untyped object, one for success and one for error.
 */
package com.briretor.ui.views.pulltorefresh;

public interface IOnRefreshComplete {
	void refreshUI(Object obj);
	void refreshUiOnError(Object obj);
}
