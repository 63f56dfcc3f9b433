/*
 * Draws a circular magnifier: the bitmap is scaled by FACTOR and clipped to a circle of RADIUS
 * centered on the display point, with the finger's magnified spot at its center. Callers set the
 * bitmap, the display point and the finger position before a redraw, and onDraw needs a display
 * point once a bitmap is set.
 */
package com.telsavan.lyl.view.magnifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

/*
 * 放大镜：以圆形区域显示放大后的图片
 */
public class PathView extends View {

	private static final String TAG = PathView.class.getSimpleName();

    private final static int RADIUS = 150; // 圆形的半径

    private Context mContext;

    private Path mPath;

    private Bitmap bitmap;


    private Matrix matrix;

    private final static int FACTOR = 2; // 缩放因子

    private Point mMagnifierDisplayPoint;

    private int mCurrentX, mCurrentY;

    public PathView(Context context) {
        super(context);
        mPath = new Path();
        matrix = new Matrix();
        mContext = context;
        // The circle sits at (RADIUS, RADIUS) in local coordinates, so its bounds run from the
        // origin to 300x300.
        mPath.addCircle(RADIUS, RADIUS, RADIUS, Path.Direction.CW);

        matrix.setScale(FACTOR, FACTOR); // 先放大2倍
    }

    /**
     * 设置放大镜显示的位置
     *
     * @param pointDisplay
     */
    public void setMagnifierDisplayPosition(Point pointDisplay) {
        mMagnifierDisplayPoint = pointDisplay;
    }

    /**
     * 设置显示的bitmap
     *
     * @param bitmap
     */

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 设置触摸的坐标
     *
     * @param pointX
     * @param pointY
     */

    public void setFingerPosition(int pointX, int pointY) {
        mCurrentX = pointX;
        mCurrentY = pointY;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) { // 以显示点为圆心裁剪，再把触摸点对应的放大区域移到圆心
            canvas.translate(mMagnifierDisplayPoint.x - RADIUS, mMagnifierDisplayPoint.y - RADIUS);
            canvas.clipPath(mPath);
            // Example: with finger (100,80) and display point (400,300), the origin moves to
            // (250,150) and then by (-50,-10) to (200,140). Bitmap pixel (100,80) scales to
            // (200,160) and lands at (400,300), the circle's center.
            canvas.translate(RADIUS - mCurrentX * FACTOR, RADIUS - mCurrentY * FACTOR);
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }
}
