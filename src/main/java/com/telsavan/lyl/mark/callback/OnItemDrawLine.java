/*
 * Two-hook callback, like the one in the mark package, for a finished draw and a click on a
 * MoveVLineView.
 */
package com.telsavan.lyl.mark.callback;

import com.telsavan.lyl.view.MoveVLineView;

public interface OnItemDrawLine {
	public void onFinishItemDraw(MoveVLineView itemView);

	public void onItemClickLine(MoveVLineView itemView);
}
