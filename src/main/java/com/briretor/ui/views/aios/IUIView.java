/*
 * Property contract for a view-like object covering translation, rotation, scale, scroll, edges,
 * position, alpha and background colour, with the parent reachable through getParent. Positional,
 * edge and scroll values are all typed float, and getPosition and setPosition exchange a whole
 * RectF.
 */
package com.briretor.ui.views.aios;

import android.graphics.RectF;
import android.view.ViewParent;

public interface IUIView {

    public float getTranslationX();

    public void setTranslationX(float translationX);

    public float getTranslationY();

    public void setTranslationY(float translationY);

    public float getRotation();

    public void setRotation(float rotation);

    public float getRotationX();

    public void setRotationX(float rotationX);

    public float getRotationY();

    public void setRotationY(float rotationY);

    public float getScaleX();

    public void setScaleX(float scaleX);

    public float getScaleY();

    public void setScaleY(float scaleY);

    public float getScrollX();

    public void setScrollX(float scrollX);

    public float getScrollY();

    public void setScrollY(float scrollY);

    public float getLeft();

    public void setLeft(float left);

    public float getTop();

    public void setTop(float top);

    public float getRight();

    public void setRight(float right);

    public float getBottom();

    public void setBottom(float bottom);

    public float getPositionX();

    public void setPositionX(float positionX);

    public float getPositionY();

    public void setPositionY(float positionY);

    public float getAlpha();

    public void setAlpha(float alpha);

    /**
     * Width and height are read-only here, since the interface has no setter for either.
     */
    public float getHeight();

    public float getWidth();

    public RectF getPosition();

    public void setPosition(RectF rect);

    public int getBackgroundColor();

    public void setBackgroundColor(int color);

    public ViewParent getParent();

}
