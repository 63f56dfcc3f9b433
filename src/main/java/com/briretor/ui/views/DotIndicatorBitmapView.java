/*
 * Draws a horizontal row of page-indicator dots, one per position up to the count given to
 * setSize. The position given to setCurrent gets the on bitmap and every other position gets the
 * off bitmap. The measured size follows from the count and the dot bitmap size, and onDraw steps
 * across from a fixed left offset. The setters only store values, so callers need a new layout
 * pass or a redraw to see a change.
 */
package com.briretor.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.briretor.ui.R;

public class DotIndicatorBitmapView extends View {

    private static final int DOT_H_SPACE = 20;
    private static final int DOT_V_SPACE = 6;
    private static final int INIT_X = 10;
    private static final int INIT_Y = 3;

    private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mSelectedDotBitmap;
    private Bitmap mNotSelectedDotBitmap;

    private int mSize;
    private int mCurrent;

    private int mDotWidth;
    private int mDotHeight;

    public DotIndicatorBitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable selectedDot = context.getResources().getDrawable(R.drawable.hd_dot_on);
        mSelectedDotBitmap = ((BitmapDrawable) selectedDot).getBitmap();
        Drawable notSelectedDot = context.getResources().getDrawable(R.drawable.hd_dot_off);
        mNotSelectedDotBitmap = ((BitmapDrawable) notSelectedDot).getBitmap();

        // Both dots are spaced and measured using the on bitmap's size only.
        mDotWidth = mSelectedDotBitmap.getWidth();
        mDotHeight = mSelectedDotBitmap.getHeight();
    }

    public void setCurrent(int current) {
        this.mCurrent = current;
    }

    public void setSize(int size) {
        this.mSize = size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is one dot plus 20 px per position, and height is the dot plus 6. With 3 dots 12
        // px wide and 12 px high, this measures 96 by 18.
        this.setMeasuredDimension(mSize * (mDotWidth + DOT_H_SPACE), mDotHeight
                + DOT_V_SPACE);
    }

    /**
     * should invoke invalidate method instead this method
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A count of 0 or a negative current draws nothing, and a current at or past the count
        // draws every dot as off.
        if (mSize > 0 && mCurrent >= 0) {
            int x = INIT_X;
            for (int i = 0; i < mSize; i++) {
                if (i == mCurrent) {
                    canvas.drawBitmap(mSelectedDotBitmap, x, INIT_Y, mBitmapPaint);
                } else {
                    canvas.drawBitmap(mNotSelectedDotBitmap, x, INIT_Y, mBitmapPaint);
                }
                // Each dot starts one dot width plus 20 px after the last, so 12 px dots sit at x
                // 10, 42 and 74.
                x += mDotWidth + DOT_H_SPACE;
            }
        }
    }
}
