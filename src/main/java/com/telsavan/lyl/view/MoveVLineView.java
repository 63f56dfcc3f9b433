/*
 * A draggable vertical measuring marker on a canvas. It draws two horizontal end lines with a
 * double-headed arrow between them, and it can show a rotated text label beside the marker. Touch
 * handling sorts an ACTION_DOWN into the top, bottom or body grab band and then stores the
 * finger's displacement in offsetSize. onDraw reads that offset through the routine that matches
 * the grabbed part, so the drag is drawn live. After ACTION_UP, the next draw folds the offset
 * into the stored rectangles and resets it, so the moving flag must change before invalidate.
 */
package com.telsavan.lyl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;

import com.telsavan.lyl.R;

public class MoveVLineView extends MoveLineBaseView {
    /**
     * Gap kept between each end line and the arrow tip that points at it.
     */
    private static final int BODY_MARGIN = 20;
    /**
     * Half-height of the top and bottom grab bands, and also how far the body grab band is inset
     * from each end of the line.
     */
    private static final int TOUCH_HEIGHT = 50;
    /**
     * Part grabbed by the last accepted ACTION_DOWN, which picks the draw routine; NONE draws
     * through moveTop, like TOP_RECT.
     */
    private RECT_TYPE mRectType
            = RECT_TYPE.NONE;
    private PointF downPoint = new PointF();
    private PointF currPoint = new PointF();
    /**
     * Drag displacement not yet applied to the rectangles; it is drawn on top of them and then
     * committed once moving is false.
     */
    private PointF offsetSize = new PointF();
    /**
     * True from an accepted ACTION_DOWN until ACTION_UP. While it is true, draws show the offset
     * without committing it.
     */
    private boolean moving = false;
    private float x = 0;
    private float y = 0;
    private Paint defaultPaint;
    /**
     * Fixed distance between the top and bottom lines when the marker is built.
     */
    private int contentHeight = 120;
    private OnClickedInterface mOnClickedInterface;
    private RectF topRect = new RectF();
    private RectF bodyRect = new RectF();
    private RectF bottomRect = new RectF();
    private RectF topTouchRect = new RectF();
    private RectF bodyTouchRect = new RectF();
    private RectF bottomTouchRect = new RectF();
    private int windowsWidth = 0;
    private int windowsHeight = 0;

    public MoveVLineView(Context context, int sx, int sy, int ex, int ey, int height) {
        super(context);
        // Each end is a zero-height rect at its y; each touch rect is a band around it. With
        // sy=100: topTouch y 50..150, body 120..200, bottomTouch 170..270.
        topRect.set(sx, sy, ex, sy);
        topTouchRect.set(sx, sy - TOUCH_HEIGHT, ex, sy + TOUCH_HEIGHT);
        int xBodyX = getBodyX(sx, ex);
        bodyRect.set(xBodyX, sy + BODY_MARGIN, xBodyX, contentHeight + sy - BODY_MARGIN);
        // Inset by TOUCH_HEIGHT from both ends, so only the middle of the marker width grabs the
        // body.
        bodyTouchRect.set(sx + TOUCH_HEIGHT, sy + BODY_MARGIN, ex - TOUCH_HEIGHT, contentHeight + sy - BODY_MARGIN);
        bottomRect.set(sx, contentHeight + sy, ex, contentHeight + sy);
        bottomTouchRect.set(sx, contentHeight + sy - TOUCH_HEIGHT, ex, contentHeight + sy + TOUCH_HEIGHT);
        offsetSize.y = 0;
        offsetSize.x = 0;
        DisplayMetrics dm =getContext().getResources().getDisplayMetrics();;
        windowsWidth = dm.widthPixels;
        windowsHeight = dm.heightPixels;
        initPaint();
    }

    @Override
    public void setItemDrwIng(boolean isDrwIng,String data) {
        this.itemDrwIng = isDrwIng;
        this.text = data;
        mRectType = RECT_TYPE.NONE;
        invalidate();
    }

    /**
     * Integer midpoint whatever the argument order: (100,300) and (300,100) both give 200.
     */
    private int getBodyX(int sx, int ex) {
        return ex - sx > 0 ? ((ex - sx) / 2 + sx) : ((sx - ex) / 2 + ex);
    }

    private void initPaint() {
        defaultPaint = new Paint();
        defaultPaint.setStyle(Paint.Style.STROKE);
        defaultPaint.setStrokeWidth(5);
        defaultPaint.setColor(Color.BLACK);
        defaultPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("zc", "type" + mRectType);
        // Each branch both draws and, when no drag is active, commits that branch's pending
        // offset.
        switch (mRectType) {
            case BODY_RECT:
                moveAl(canvas);
                break;
            case BOTTOM_RECT:
                moveDown(canvas);
                break;
            case TOP_RECT:
                moveTop(canvas);
                break;
            case NONE:
                moveTop(canvas);
                break;
            default:
                break;
        }
        super.onDraw(canvas);
    }

    /**
     * Whole-marker drag: both lines and the arrow are shifted by x and y, and then all six
     * rectangles absorb the offset.
     */
    public void moveAl(Canvas canvas) {
        canvas.drawLine(topRect.left + offsetSize.x, topRect.top + offsetSize.y, topRect.right + offsetSize.x, topRect.bottom + offsetSize.y, defaultPaint);

        int alX = getBodyX((int) (topRect.left + offsetSize.x), (int) (topRect.right + offsetSize.x));
        int alSY = (int) (bodyRect.top + offsetSize.y);
        int alEY = (int) (bodyRect.bottom + offsetSize.y);
        drawAL(canvas, defaultPaint, alX, alSY, alX, alEY);
        canvas.drawLine(bottomRect.left + offsetSize.x, bottomRect.top + offsetSize.y, bottomRect.right + offsetSize.x, bottomRect.bottom + offsetSize.y, defaultPaint);
        // Skipped during a drag because downPoint stays fixed and each ACTION_MOVE gives the total
        // displacement; committing here would add it twice.
        if (!moving) {
            topRect.offset(offsetSize.x, offsetSize.y);
            topTouchRect.offset(offsetSize.x, offsetSize.y);
            bottomRect.offset(offsetSize.x, offsetSize.y);
            bottomTouchRect.offset(offsetSize.x, offsetSize.y);
            bodyRect.offset(offsetSize.x, offsetSize.y);
            bodyTouchRect.offset(offsetSize.x, offsetSize.y);
            offsetSize.set(0, 0);
        }
    }

    public void moveTop(Canvas canvas) {
        // The label appears only outside drawing mode, centred between the top and bottom lines.
        if(!itemDrwIng && !TextUtils.isEmpty(text)){
            int yBodyY = getBodyY((int) topRect.top,(int) bottomRect.bottom);
            Paint pp = new Paint();
            pp.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_14sp));
            pp.setColor(Color.BLACK);
            int textWidth = (int)pp.measureText(text);
            // Markers in the right half of the screen get their text on the right edge rotated
            // +90°, the others on the left edge rotated -90°. Each canvas rotation is undone so
            // the lines below draw unrotated.
            if( topRect.left >windowsWidth/2){
                canvas.rotate(90, topRect.right,yBodyY);
                // Subtracting half the width centres the text on the pivot along the rotated axis.
                canvas.drawText(text,topRect.right - textWidth/2,yBodyY,pp);
                canvas.rotate(-90, topRect.right,yBodyY);
            }else {
                canvas.rotate(-90, topRect.left,yBodyY);
                canvas.drawText(text,topRect.left - textWidth/2,yBodyY,pp);
                canvas.rotate(90, topRect.left,yBodyY);
            }
        }
        // Only y moves for the top line, so the marker's height changes while its x stays fixed.
        canvas.drawLine(topRect.left, topRect.top + offsetSize.y, topRect.right, topRect.bottom + offsetSize.y, defaultPaint);
        int alX = getBodyX((int) topRect.left, (int) topRect.right);
        int alSY = (int) (topRect.top + offsetSize.y + BODY_MARGIN);
        int alEY = (int) bottomRect.bottom - BODY_MARGIN;
        drawAL(canvas, defaultPaint, alX, alSY, alX, alEY);
        canvas.drawLine(bottomRect.left, bottomRect.top, bottomRect.right, bottomRect.bottom, defaultPaint);
        // The body rects are rebuilt from the current ends, so the body grab band follows a
        // resized marker.
        bodyRect.set(alX, alSY, alX, alEY);
        bodyTouchRect.set(topRect.left + TOUCH_HEIGHT, alSY, topRect.right - TOUCH_HEIGHT, alEY);
        if (!moving) {
            topRect.offset(0, offsetSize.y);
            topTouchRect.offset(0, offsetSize.y);
            offsetSize.set(0, 0);
        }
    }

    private int getBodyY(int yS, int yE) {
        return yE - yS > 0 ? ((yE - yS) / 2 + yS) : ((yS - yE) / 2 + yE);
    }


    /**
     * Mirror of moveTop: only the bottom line follows the finger vertically, and the arrow end and
     * body rects are rebuilt from it.
     */
    public void moveDown(Canvas canvas) {
        Log.d("zc", "move--down offSize" + offsetSize.y);
        canvas.drawLine(topRect.left, topRect.top, topRect.right, topRect.bottom, defaultPaint);
        int alX = getBodyX((int) topRect.left, (int) topRect.right);
        canvas.drawLine(bottomRect.left, bottomRect.top + offsetSize.y, bottomRect.right, bottomRect.bottom + offsetSize.y, defaultPaint);
        int alSY = (int) (topRect.top + BODY_MARGIN);
        int alEY = (int) (bottomRect.bottom + offsetSize.y - BODY_MARGIN);
        bodyRect.set(alX, alSY, alX, alEY);
        bodyTouchRect.set(topRect.left + TOUCH_HEIGHT, alSY, topRect.right - TOUCH_HEIGHT, alEY);
        drawAL(canvas, defaultPaint, alX, alSY, alX, alEY);
        if (!moving) {
            bottomRect.offset(0, offsetSize.y);
            bottomTouchRect.offset(0, offsetSize.y);
            offsetSize.set(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean mres = false;
        // Returning false outside drawing mode, or on an ACTION_DOWN that misses every band, means
        // the view gets no further events from that gesture.
        if (!itemDrwIng) {
            return mres;
        }
        x = event.getX();
        y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Checked in order top, bottom, body, so overlapping bands go to the ends. With
                // sy=100, y=130 grabs the top, and only y 150..170 reaches the body alone.
                if (topTouchRect.contains(x, y)) {
                    Log.d("zc", "topRect");
                    downPoint.set(x, y);
                    mRectType = RECT_TYPE.TOP_RECT;
                    mres = true;
                    moving = true;
                } else if (bottomTouchRect.contains(x, y)) {
                    Log.d("zc", "bottomRect");
                    downPoint.set(x, y);
                    mRectType = RECT_TYPE.BOTTOM_RECT;
                    mres = true;
                    moving = true;
                } else if (bodyTouchRect.contains(x, y)) {
                    Log.d("zc", "bodyRect");
                    downPoint.set(x, y);
                    mRectType = RECT_TYPE.BODY_RECT;
                    mres = true;
                    moving = true;
                } else {
                    moving = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (moving) {
                    currPoint.set(x, y);
                    // Offset from the down point to the current point, not from the previous move.
                    offsetSize.x = currPoint.x - downPoint.x;
                    offsetSize.y = currPoint.y - downPoint.y;
                }
                invalidate();
                mres = true;
                break;

            case MotionEvent.ACTION_UP:
                // Clearing moving before invalidate is what lets the next draw commit the offset.
                moving = false;
                invalidate();
                mres = true;
                break;
            default:
                break;
        }
        return mres;
    }

    private enum RECT_TYPE {
        BODY_RECT, BOTTOM_RECT, TOP_RECT, NONE
    }

    // 画箭头的函数
    public void drawAL(Canvas canvas, Paint paint, int sx, int sy, int ex,
                       int ey) {

        double H = 8; // 箭头高度
        double L = 2.5; // 底边的一半
        int x3 = 0;
        int y3 = 0;
        int x4 = 0;
        int y4 = 0;
        // The head is an isosceles triangle 8 px deep and 5 px wide; awrad is its half-angle and
        // arraow_len its side.
        double awrad = Math.atan(L / H); // 箭头角度
        double arraow_len = Math.sqrt(L * L + H * H); // 箭头的长度
        double[] arrXY_1 = rotateVec(ex - sx, ey - sy, awrad, true, arraow_len);
        double[] arrXY_2 = rotateVec(ex - sx, ey - sy, -awrad, true, arraow_len);
        // Corners are the tip minus the rotated, rescaled direction. For (200,120)->(200,200), the
        // corners come out near (202.5,192) and (197.5,192), and intValue truncates them to
        // (202,192) and (197,192).
        double x_3 = ex - arrXY_1[0]; // (x3,y3)是第一端点
        double y_3 = ey - arrXY_1[1];
        double x_4 = ex - arrXY_2[0]; // (x4,y4)是第二端点
        double y_4 = ey - arrXY_2[1];
        x3 = (new Double(x_3)).intValue();
        y3 = (new Double(y_3)).intValue();
        x4 = (new Double(x_4)).intValue();
        y4 = (new Double(y_4)).intValue();
        Path triangle1 = new Path();
        triangle1.moveTo(ex, ey);
        triangle1.lineTo(x3, y3);
        triangle1.lineTo(x4, y4);
        triangle1.close();
        canvas.drawPath(triangle1, paint);
        // Swapped ends put the second head at the start point, which makes the arrow
        // double-headed.
        drawChildAl(canvas, paint, ex, ey, sx, sy);
        canvas.drawLine(sx, sy, ex, ey, paint); // 画线
        Path triangle = new Path();
        triangle.moveTo(ex, ey);
        triangle.lineTo(x3, y3);
        triangle.lineTo(x4, y4);
        triangle.close();
        canvas.drawPath(triangle, paint);
    }

    /**
     * Draws only the head at (ex,ey), pointing away from (sx,sy), using the same triangle maths as
     * drawAL.
     */
    private void drawChildAl(Canvas canvas, Paint paint, int sx, int sy, int ex,
                             int ey) {
        double H = 8; // 箭头高度
        double L = 2.5; // 底边的一半
        int x3 = 0;
        int y3 = 0;
        int x4 = 0;
        int y4 = 0;
        double awrad = Math.atan(L / H); // 箭头角度
        double arraow_len = Math.sqrt(L * L + H * H); // 箭头的长度
        double[] arrXY_1 = rotateVec(ex - sx, ey - sy, awrad, true, arraow_len);
        double[] arrXY_2 = rotateVec(ex - sx, ey - sy, -awrad, true, arraow_len);
        double x_3 = ex - arrXY_1[0]; // (x3,y3)是第一端点
        double y_3 = ey - arrXY_1[1];
        double x_4 = ex - arrXY_2[0]; // (x4,y4)是第二端点
        double y_4 = ey - arrXY_2[1];
        x3 = (new Double(x_3)).intValue();
        y3 = (new Double(y_3)).intValue();
        x4 = (new Double(x_4)).intValue();
        y4 = (new Double(y_4)).intValue();
        Path triangle1 = new Path();
        triangle1.moveTo(ex, ey);
        triangle1.lineTo(x3, y3);
        triangle1.lineTo(x4, y4);
        triangle1.close();
        canvas.drawPath(triangle1, paint);

    }

    /**
     * Rotates (px,py) by ang radians with the standard 2D rotation. drawAL and drawChildAl both
     * pass isChLen true, so the result is a direction of length newLen.
     */
    public double[] rotateVec(int px, int py, double ang, boolean isChLen,
                              double newLen) {

        double mathstr[] = new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            // When both ends of the arrow are the same point, d is 0: the result stays {0, 0},
            // so the head corners sit on the arrow's tip.
            double d = Math.sqrt(vx * vx + vy * vy);
            if (d == 0) {
                return mathstr;
            }
            // Dividing by d turns the vector into a unit direction before it is scaled, so the
            // head size does not depend on the arrow length.
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0] = vx;
            mathstr[1] = vy;
        }
        return mathstr;
    }

    /**
     * Stores the callback; null is accepted and simply replaces the earlier listener.
     */
    public void setOnClickedInterface(
            OnClickedInterface nOnClickedInterface) {
        mOnClickedInterface = nOnClickedInterface;
    }

    public interface OnClickedInterface {
        void onClicked();
    }
}
