/*
 * Draws an editable straight segment between two points, with a short bar across each end or, in
 * arrow shape, a filled triangle, plus an optional label at its midpoint. onTouchEvent picks a
 * mode from where the finger lands: a handle rect around either end starts a drag, while the
 * square around the midpoint only allows a tap. During a drag the finger is clamped to the
 * minX..maxX and minY..maxY bounds and kept in offsetSize as a shift from the down point. onDraw
 * draws the dragged end shifted by that amount, and once moving is false it folds the shift into
 * the point and zeroes it. Each draw rebuilds startRect, endRect and bodyRect, so hit tests use
 * the geometry of the last frame drawn.
 */
package com.telsavan.lyl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.telsavan.lyl.enums.LineShapeEnum;

/**
 * 斜线 [1缩放,2拖动,3点击事件]
 */
public class MoveHLineView extends MoveLineBaseView {
    private IMagnifierShowListner mMagnifierShowListner;
    /**
     * Half the side of bodyRect: 80 gives a 160 by 160 square centred on the segment's midpoint.
     */
    private static final int TOUCH_BODY_WIDTH = 80;
    /**
     * Padding between the label text, its background box and the bounds.
     */
    private static final int MAR_SIZE = 10;
    private OnClickedInterface mOnClickedInterface;

    private enum RECT_TYPE {
        BODY_RECT, START_RECT, END_RECT, INIT, END
    }

    /**
     * Chooses what onDraw draws; END is the only state that draws the label text.
     */
    private RECT_TYPE mRectType = RECT_TYPE.INIT;

    private PointF downPoint = new PointF();
    private PointF currPoint = new PointF();
    /**
     * Shift of the dragged end from downPoint, already clamped; it is added to a point only in
     * onDraw.
     */
    private PointF offsetSize = new PointF();
    /**
     * True only while a handle is held; it tells onDraw to keep the shift pending instead of
     * committing it.
     */
    private boolean moving = false;

    /**
     * 缩放范围
     */
    int touchSize = 20;//触摸的范围大小

    int deFindSize = 100;//两点最小外矩形宽高的设置

    private int x = 0, y = 0;
    //视图border边线颜色
    private int borderColor = Color.parseColor("#DCDCDC");
    private Point startPoint = new Point();//编辑左上角拖动点
    private Point endPoint = new Point();//编辑右下角拖动点
    private Rect startRect = new Rect();//编辑左上角拖动框
    private Rect endRect = new Rect();//编辑右下角拖动框
    private Rect bodyRect = new Rect();//拖动区间

    private Paint defaultPaint = new Paint();

    private TextPaint textPaint = new TextPaint();

    private Paint textBgPaint = new Paint();//文本背景画笔

    /**
     * Bounds used to clamp drags and to keep the label inside the view area.
     */
    private int maxX = 0, maxY = 0, minX = 0, minY = 0;

    private LineShapeEnum mShape = LineShapeEnum.SHAPE_LINE;

    /**
     * 设置线形状
     *
     * @param shape
     */
    public void setLineShape(LineShapeEnum shape) {
        this.mShape = shape;
    }

    /**
     * 设置
     *
     * @param draw 是否开始能否编辑
     * @param text 文本
     */
    public void setItemDrwIng(boolean draw, String text, int lineColor, int textColor) {
        super.setItemDrwIng(draw, text);
        defaultPaint.setColor(lineColor);
        textPaint.setColor(textColor);
        // END makes the next draw include the label; a later handle touch leaves END, and the
        // label is not drawn again until this is called again.
        mRectType = RECT_TYPE.END;
        invalidate();
    }

    public void setMagnifierShowListner(IMagnifierShowListner listner) {
        this.mMagnifierShowListner = listner;
    }

    /**
     * Swaps in the caller's Paint objects without redrawing; later colour and size setters then
     * change those same objects.
     */
    public void setPaint(Paint defaultPaint, TextPaint textPaint) {
        this.defaultPaint = defaultPaint;
        this.textPaint = textPaint;
    }

    /**
     * Changes only the label colour, the same as setTextColor; the line colour comes from
     * setItemDrwIng.
     */
    public void setColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * Colour of the translucent box behind the label; it takes effect on the next draw because
     * nothing is invalidated here.
     */
    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        invalidate();
    }

    /**
     * mwidth becomes maxX and mheight becomes maxY, so drags and the label stay within
     * minx..mwidth and miny..mheight; touchSize pads the end handle rects.
     */
    public MoveHLineView(Context context, int sx, int sy, int ex, int ey,
                         int touchSize, int mheight, int mwidth, int minx, int miny) {
        super(context);
        this.maxX = mwidth;
        this.maxY = mheight;
        this.minX = minx;
        this.minY = miny;
        this.touchSize = touchSize;
        startPoint.set(sx, sy);
        endPoint.set(ex, ey);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // BODY_RECT and INIT draw the plain segment, the two handle states draw it with the
        // pending drag shift, and END adds the label.
        switch (mRectType) {
            case BODY_RECT: {
                initRect(canvas);
                break;
            }
            case END_RECT: {
                moveEndRect(canvas);
                break;
            }
            case START_RECT: {
                moveStartRect(canvas);
                break;
            }
            case INIT: {
                initRect(canvas);
                break;
            }
            case END:
                drawEnd(canvas);
                break;
        }
        super.onDraw(canvas);
    }

    private void drawEnd(Canvas canvas) {
        drawEnd(canvas, defaultPaint, startPoint.x, startPoint.y,
                endPoint.x, endPoint.y, text);
    }

    private void initRect(Canvas canvas) {
        drawAL(canvas, defaultPaint, startPoint.x, startPoint.y, endPoint.x, endPoint.y);
    }

    /**
     * With startPoint (100,100) and offsetSize (30,-10) the segment is drawn from (130,90); after
     * the finger lifts, the next draw sets startPoint to (130,90) and clears the shift.
     */
    public void moveStartRect(Canvas canvas) {
        drawAL(canvas, defaultPaint, (int) (startPoint.x + offsetSize.x),
                (int) (startPoint.y + offsetSize.y), endPoint.x, endPoint.y
        );

        if (!moving) {
            //抬起手指时改变点位置
            startPoint.offset((int) offsetSize.x, (int) offsetSize.y);
            //抬起手指时移动量归零
            offsetSize.set(0, 0);
        }
    }

    /**
     * Same as moveStartRect, for the end point.
     */
    public void moveEndRect(Canvas canvas) {
        drawAL(canvas, defaultPaint, startPoint.x, startPoint.y, (int) (endPoint.x + offsetSize.x),
                (int) (endPoint.y + offsetSize.y)
        );
        if (!moving) {
            endPoint.offset((int) offsetSize.x, (int) offsetSize.y);
            offsetSize.set(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isTouched = false;
        // Returning false while not editing leaves touches to views beneath this one.
        if (!itemDrwIng) {
            return isTouched;
        }
        x = (int) event.getX();
        y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Checked in this order so that, where the rects overlap on a short segment, the
                // start handle wins over the end handle and both win over the body.
                if (startRect.contains(x, y)) {
                    isTouched = true;
                    downPoint.set(x, y);
                    mRectType = RECT_TYPE.START_RECT;
                    moving = true;
                } else if (endRect.contains(x, y)) {
                    isTouched = true;
                    downPoint.set(x, y);
                    mRectType = RECT_TYPE.END_RECT;
                    moving = true;
                } else if (bodyRect.contains(x, y)) {
                    isTouched = true;
                    downPoint.set(x, y);
                    mRectType = RECT_TYPE.BODY_RECT;
                    // A body touch does not set moving, so the moves that follow never drag
                    // anything.
                    moving = false;
                } else {
                    // Returning false for a missed down means Android sends no more events of this
                    // gesture to the view.
                    moving = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                isTouched = true;
                moving = false;
                // A lift counts as a tap when the squared shift is at most 64: (5,6) gives 61 and
                // taps, (6,6) gives 72 and does not.
                if (mRectType == RECT_TYPE.BODY_RECT && offsetSize.x * offsetSize.x + offsetSize.y *
                        offsetSize.y <= 8 * 8) {
                    if (mOnClickedInterface != null) {
                        mOnClickedInterface.onClicked();
                        offsetSize.set(0, 0);
                    }
                } else {
                    // This redraw is what commits a finished handle drag, because onDraw sees
                    // moving false.
                    invalidate();
                }
                if (mMagnifierShowListner != null) {
                    mMagnifierShowListner.showMagnifierView(x, y, false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A gesture taken by a parent ends like a lift, without a tap.
                moving = false;
                invalidate();
                if (mMagnifierShowListner != null) {
                    mMagnifierShowListner.showMagnifierView(x, y, false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (moving) {
                    if (mMagnifierShowListner != null) {
                        mMagnifierShowListner.showMagnifierView(x, y, true);
                    }
                    // With minY 0 and maxY 500, a finger at y 600 holds the handle at 500; x is
                    // treated the same way below.
                    if (y <= minY || y >= maxY) {
                        if (y >= maxY) {
                            currPoint.y = maxY;
                        }
                        if (y <= minY) {
                            currPoint.y = minY;
                        }
                    } else {
                        currPoint.y = y;
                    }

                    if (x <= minX || x >= maxX) {
                        if (x <= minX) {
                            currPoint.x = minX;
                        }
                        if (x >= maxX) {
                            currPoint.x = maxX;
                        }
                    } else {
                        currPoint.x = x;
                    }

                    // Measured from the down point each time, not added up across moves: down at
                    // (100,100) and a finger at (130,90) give (30,-10).
                    offsetSize.x = currPoint.x - downPoint.x;
                    offsetSize.y = currPoint.y - downPoint.y;
                }
                isTouched = true;
                // Redraws on every move, even when no handle is held.
                invalidate();
                break;
        }
        return isTouched;
    }

    public void drawAL(Canvas canvas, Paint paint, int sx, int sy, int ex, int ey) {
        drawBody(canvas, paint, sx, sy, ex, ey, "");
    }

    public void drawEnd(Canvas canvas, Paint paint, int sx, int sy, int ex, int ey, String text) {
        drawBody(canvas, paint, sx, sy, ex, ey, text);
    }

    /**
     * Each end is drawn by drawLine with its pair of points passed first, so the head goes on that
     * end and its touch rect lands in startRect or endRect; the shaft is drawn twice.
     */
    private void drawBody(Canvas canvas, Paint paint, int sx, int sy, int ex, int ey, String text) {
        drawLine(canvas, paint, sx, sy, ex, ey, startRect);
        drawLine(canvas, paint, ex, ey, sx, sy, endRect);
        int nex, nsx, ney, nsy;
        // Sorts the coordinates so the midpoint and label position do not depend on which end is
        // which.
        if (sx > ex) {
            nex = sx;
            nsx = ex;
        } else {
            nex = ex;
            nsx = sx;
        }
        if (sy > ey) {
            ney = sy;
            nsy = ey;
        } else {
            ney = ey;
            nsy = sy;
        }
        // For ends (100,100) and (300,200) the midpoint is (200,150), giving bodyRect
        // (120,70,280,230).
        bodyRect.set(((nex - nsx) / 2 + nsx - TOUCH_BODY_WIDTH),
                ((ney - nsy) / 2 + nsy - TOUCH_BODY_WIDTH),
                ((nex - nsx) / 2 + nsx + TOUCH_BODY_WIDTH),
                ((ney - nsy) / 2 + nsy + TOUCH_BODY_WIDTH));

        if (!TextUtils.isEmpty(text)) {
            float tw = textPaint.measureText(text);
            // th is half the font height, so the baseline ty sits a quarter of the font height
            // below the midpoint.
            int th = getFontHeight(textPaint) / 2;
            int tranW = (int) (tw / 2);
            float tx = (nex - nsx) / 2 + nsx - tranW;
            float ty = (ney - nsy) / 2 + nsy + th / 2;
            // Moves the label inward when it would reach too close to a bound; the right and
            // bottom checks allow for the full text width and twice th.
            if (tx - minX < tranW) {
                tx = minX + MAR_SIZE;
            } else if (maxX - tx < tranW * 2) {
                tx = maxX - 2 * tranW - MAR_SIZE;
            }
            if (ty - minY < th) {
                ty = minY + th + MAR_SIZE * 2;
            } else if (maxY - ty < 2 * th) {
                ty = maxY - 2 * th - MAR_SIZE;
            }
            textBgPaint.setColor(borderColor);
            textBgPaint.setAlpha(180);
            // The box reaches MAR_SIZE*2 past the text on every side, from th above the baseline
            // to just below it; alpha 180 of 255 keeps the line visible beneath it.
            canvas.drawRect(tx - MAR_SIZE * 2, ty - th - MAR_SIZE * 2, tx + tranW * 2 + MAR_SIZE * 2, ty +
                    MAR_SIZE * 2, textBgPaint);
            canvas.drawText(text, tx, ty, textPaint);
        }
    }


    /**
     * The head goes on (ex,ey), pointing away from (sx,sy); the barb points are also used to set
     * the touch rect passed in.
     */
    private void drawLine(Canvas canvas, Paint paint, int ex, int ey, int sx, int sy, Rect rectF) {
        // 画箭头三角形
        double H = 5; // 箭头高度
        double L = 30; // 底边长
        // The default H 5 and L 30 give barbs about 80.5 degrees off the shaft and about 30.4
        // long, a near-perpendicular bar; the arrow's H 30 and L 15 give about 26.6 degrees and
        // 33.5, a narrow triangle.
        if (mShape == LineShapeEnum.SHAPE_ARROW) {
            H = 30; // 箭头高度
            L = 15;
        }
        double awrad = Math.atan(L / H); // 箭头角度
        double arraow_len = Math.sqrt(L * L + H * H); // 箭头的长度
        double newLen = 2D;

        // These extend the segment past each end by (ex-sx)*2/arraow_len; exNew-sxNew keeps the
        // direction from (sx,sy) to (ex,ey), and its length is dropped when rotateVec2 rescales
        // it.
        double syNew = (sy - ey) * (arraow_len + newLen) / arraow_len + ey;
        double sxNew = ex - (ex - sx) * (arraow_len + newLen) / arraow_len;

        double exNew = (ex - sx) * (arraow_len + newLen) / arraow_len + sx;
        double eyNew = sy - (sy - ey) * (arraow_len + newLen) / arraow_len;

        double[] arrXY_1 = rotateVec2(exNew - sxNew, eyNew - syNew, awrad, true, arraow_len);// 计算箭头坐标
        double[] arrXY_2 = rotateVec2(exNew - sxNew, eyNew - syNew, -awrad, true, arraow_len);

        // Subtracting the rotated vector places both barbs arraow_len back from the head, on
        // either side of the shaft.
        double x_3 = ex - arrXY_1[0]; // (x3,y3)是第一端点
        double y_3 = ey - arrXY_1[1];

        double x_4 = ex - arrXY_2[0]; // (x4,y4)是第二端点
        double y_4 = ey - arrXY_2[1];

        int x3 = new Double(x_3).intValue();

        int y3 = new Double(y_3).intValue();

        int x4 = new Double(x_4).intValue();
        int y4 = new Double(y_4).intValue();

        if (mShape == LineShapeEnum.SHAPE_ARROW) {
            // 画实心三角箭头
            Path triangle = new Path();
            // The triangle's tip is the extended point, a little past (ex,ey), so it covers the
            // end of the shaft.
            triangle.moveTo((int) exNew, (int) eyNew);
            triangle.lineTo(x3, y3);
            triangle.lineTo(x4, y4);
            triangle.close();
            canvas.drawPath(triangle, paint);
        } else {
            canvas.drawLine(x3, y3, x4, y4, defaultPaint);
        }

        canvas.drawLine(sx, sy, ex, ey, paint);
        // 计算端点的触摸范围
        if (rectF == null) {
            return;
        }
        // The touch rect spans the two barb points, widened as deFindSize describes. Barbs at
        // (180,120) and (200,160) give (160,100,220,180). Barbs that share an x or y, as on a
        // level or upright line, take the branches with <=.
        if (x3 <= x4 && y3 <= y4) {
            // Each short side grows by touchSize on both ends, 2*touchSize in all, not up to
            // deFindSize: with touchSize 20 a width of 20 becomes 60.
            if ((x4 - x3) < deFindSize) {
                x4 += touchSize;
                x3 -= touchSize;
            }
            if ((y4 - y3) < deFindSize) {
                y4 += touchSize;
                y3 -= touchSize;
            }

            rectF.set(x3, y3, x4, y4);
        } else if (x3 > x4 && y3 <= y4) {
            if ((x3 - x4) < deFindSize) {
                x3 += touchSize;
                x4 -= touchSize;
            }
            if ((y4 - y3) < deFindSize) {
                y4 += touchSize;
                y3 -= touchSize;
            }

            rectF.set(x4, y3, x3, y4);
        } else if (x3 <= x4 && y3 > y4) {
            if ((x4 - x3) < deFindSize) {
                x4 += touchSize;
                x3 -= touchSize;
            }
            if ((y3 - y4) < deFindSize) {
                y3 += touchSize;
                y4 -= touchSize;
            }

            rectF.set(x3, y4, x4, y3);
        } else if (x3 > x4 && y3 > y4) {
            if ((x3 - x4) < deFindSize) {
                x3 += touchSize;
                x4 -= touchSize;
            }
            if ((y3 - y4) < deFindSize) {
                y3 += touchSize;
                y4 -= touchSize;
            }
            rectF.set(x4, y4, x3, y3);
        }
    }

    /**
     * Applies the 2D rotation matrix to (px,py) by ang radians, then scales the result to newLen;
     * when isChLen is false the array keeps its default zeros.
     */
    public double[] rotateVec(int px, int py, double ang, boolean isChLen, double newLen) {

        double mathstr[] = new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0] = vx;
            mathstr[1] = vy;
        }
        return mathstr;
    }

    /**
     * Same as rotateVec.
     */
    public double[] rotateVec2(int px, int py, double ang, boolean isChLen, double newLen) {

        double mathstr[] = new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0] = vx;
            mathstr[1] = vy;
        }
        return mathstr;
    }

    /**
     * Same rotation for double components; drawLine passes doubles, so it calls this overload.
     */
    public double[] rotateVec2(double px, double py, double ang, boolean isChLen, double newLen) {

        double mathstr[] = new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = Math.cos(ang) * px - Math.sin(ang) * py;
        double vy = Math.sin(ang) * px + Math.cos(ang) * py;
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0] = vx;
            mathstr[1] = vy;
        }
        return mathstr;
    }


    public void setOnClickedInterface(OnClickedInterface mOnClickedInterface) {
        this.mOnClickedInterface = mOnClickedInterface;
    }

    public int getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // top is negative, so descent minus top is the full line height; 2 is added as padding.
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    /**
     * Fired when a touch in the body square lifts with a shift of at most 8 pixels.
     */
    public interface OnClickedInterface {
        public void onClicked();
    }

    public interface IMagnifierShowListner {
        /**
         * Shown at the raw finger position on each move of a handle drag and hidden when the
         * finger lifts or the gesture is cancelled.
         */
        public void showMagnifierView(int centerX, int centerY, boolean show);
    }

}
