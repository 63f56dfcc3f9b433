/*
 * Adapts an Android View to the IUIView interface, exposing its edges, size, scroll offsets and
 * transform properties as floats. Every call reads or writes the wrapped view directly, with
 * nothing cached. Setters for edges and scroll cut fractional values to int, because the View
 * stores them as whole pixels; alpha, rotation, scale and translation pass through unchanged.
 */
package com.briretor.ui.views.aios;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;

public class UIViewWrapper implements IUIView {

	/**
	 * The wrapped view; every method dereferences it, so a null view passed to the constructor
	 * makes each later call throw NullPointerException.
	 */
	private View mView;

	public UIViewWrapper(View view) {
		mView = view;
	}

	public ViewParent getParent() {
		return mView.getParent();
	}

	/**
	 * The int cast truncates toward zero, e.g. 12.8 becomes 12 and -3.5 becomes -3; the same holds
	 * for the other edge and scroll setters.
	 */
	public void setLeft(float value) {
		mView.setLeft((int) value);
	}

	public float getLeft() {
		return mView.getLeft();
	}

	public void setTop(float value) {
		mView.setTop((int) value);
	}

	public float getTop() {
		return mView.getTop();
	}

	public void setRight(float value) {
		mView.setRight((int) value);
	}

	public float getRight() {
		return mView.getRight();
	}

	public void setBottom(float value) {
		mView.setBottom((int) value);
	}

	public float getBottom() {
		return mView.getBottom();
	}

	public void setAlpha(float value) {
		mView.setAlpha(value);
	}

	public float getAlpha() {
		return mView.getAlpha();
	}

	public void setRotation(float value) {
		mView.setRotation(value);
	}

	public float getRotation() {
		return mView.getRotation();
	}

	public void setRotationX(float value) {
		mView.setRotationX(value);
	}

	public float getRotationX() {
		return mView.getRotationX();
	}

	public void setRotationY(float value) {
		mView.setRotationY(value);
	}

	public float getRotationY() {
		return mView.getRotationY();
	}

	public void setScaleX(float value) {
		mView.setScaleX(value);
	}

	public float getScaleX() {
		return mView.getScaleX();
	}

	public void setScaleY(float value) {
		mView.setScaleY(value);
	}

	public float getScaleY() {
		return mView.getScaleY();
	}

	public void setTranslationX(float value) {
		mView.setTranslationX(value);
	}

	public float getTranslationX() {
		return mView.getTranslationX();
	}

	public void setTranslationY(float value) {
		mView.setTranslationY(value);
	}

	public float getTranslationY() {
		return mView.getTranslationY();
	}

	public void setScrollX(float value) {
		mView.setScrollX((int) value);
	}

	public float getScrollX() {
		return mView.getScrollX();
	}

	public void setScrollY(float value) {
		mView.setScrollY((int) value);
	}

	public float getScrollY() {
		return mView.getScrollY();
	}

	public float getWidth() {
		return mView.getWidth();
	}

	public float getHeight() {
		return mView.getHeight();
	}

	/**
	 * Moves the view sideways while keeping its width: the width is read before setLeft changes
	 * it, because setLeft alone would stretch or shrink the view. E.g. left 10, right 60 (width
	 * 50), value 30.7 gives left 30, right 80.
	 */
	public void setPositionX(float value) {
		int w = mView.getWidth();
		mView.setLeft((int) value);
		mView.setRight((int) value + w);
	}

	public float getPositionX() {
		return mView.getLeft();
	}

	/**
	 * Vertical counterpart of setPositionX: the height is captured first, so top 20, bottom 70 and
	 * value 5 give top 5, bottom 55.
	 */
	public void setPositionY(float value) {
		int h = mView.getHeight();
		mView.setTop((int) value);
		mView.setBottom((int) value + h);
	}

	public float getPositionY() {
		return mView.getTop();
	}

	public void setBackgroundColor(int color) {
		mView.setBackgroundColor(color);
	}

	public int getBackgroundColor() {
		return 0;
	}

	/**
	 * layout sets all four edges in one call; each coordinate is truncated, so 10.9 becomes 10.
	 */
	public void setPosition(RectF pos) {
		mView.layout((int) pos.left, (int) pos.top, (int) pos.right, (int) pos.bottom);
	}

	/**
	 * Builds a new RectF on each call, so changing the returned rectangle does not move the view.
	 */
	public RectF getPosition() {
		return new RectF(mView.getLeft(), mView.getTop(), mView.getRight(), mView.getBottom());
	}

}
