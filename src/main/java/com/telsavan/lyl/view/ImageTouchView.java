/*
 * Turns two taps on an image into a line overlay. The first touch-down sets one end point and the
 * second sets the other; after the second lift, a MoveHLineView child is built from those points,
 * two paints and a bounding box, then added on top. The image itself is another child, added by
 * setContentBitmap. Tap capture is gated by isDraw: once a line exists, touches are declined until
 * delMoveLineView removes it or setItemDrawIng turns capture back on. Several setters call
 * straight into the current line view, so they need a line to have been drawn first.
 */
package com.telsavan.lyl.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briretor.datalib.util.AppLogger;
import com.briretor.ui.utils.camera.PhotoUtil;
import com.telsavan.lyl.R;
import com.telsavan.lyl.enums.LineShapeEnum;

/**
 * 照片触摸view
 */
public class ImageTouchView extends RelativeLayout {
	private static final String TAG = ImageTouchView.class.getSimpleName();

	/**
	 * Red is the default for both the line colour and the text colour.
	 */
	private static final String LINE_COLOR_DEFAULT = "#FF0000";

	/** 点坐标 */
	private Point firstPoint = new Point();
	private Point secondPoint = new Point();
	/** 文本颜色 */
	private int textColor = Color.parseColor(LINE_COLOR_DEFAULT);
	/** 线颜色 */
	private int lineColor = Color.parseColor(LINE_COLOR_DEFAULT);
	/** 点击次数 */
	private int downPoint = 0;
	private int height = 50;
	private int width = 50;

	/**
	 * Coordinates of the latest touch-down, held in fields between touch events.
	 */
	private int x;
	private int y;
	/**
	 * 是否正在画线模式
	 */
	private boolean isDraw = true;

	/** 画线范围 */
	private int minY = 80;
	/**
	 * minX becomes the view's on-screen x in drawLine; maxX and maxY are also derived there.
	 */
	private int minX;
	/** 画线范围 */
	private int maxY;
	private int maxX;

	/**
	 * Null until the second tap completes, and null again after delMoveLineView, so
	 * getMoveLineView can return null.
	 */
	private MoveHLineView moveHLineView;
	private IRefreshListner mRefreshListner;
	/**画笔风格*/
	private Paint.Style mStyle = Paint.Style.STROKE;
	private LineShapeEnum mLineShape = LineShapeEnum.SHAPE_LINE;
	
	private Bitmap mContentBitmap;
	public ImageTouchView(Context context) {
		super(context);
		// Every constructor loads textSize in pixels, so drawLine can apply it to the text paint.
		initTextSize();
	}

	public ImageTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTextSize();
	}

	public ImageTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initTextSize();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ImageTouchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initTextSize();
	}
	
	/**
	 * 设置放大镜显示监听
	 * @param listner
	 */
	public void setMagnifierShowListner(MoveHLineView.IMagnifierShowListner listner){
		// Only reaches a line view that already exists; a listener set before a line is drawn is
		// not passed on to lines created later.
		if (moveHLineView != null) {
			moveHLineView.setMagnifierShowListner(listner);
		}
	}

	/**
	 * 设置刷新监听
	 * @param refreshListner
	 */
	public void setRefreshListner(IRefreshListner refreshListner) {
		mRefreshListner = refreshListner;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	/**
	 * 设置画笔风格
	 * @param style
	 */
	public void setPaintStyle(Paint.Style style) {
		mStyle = style;
	}
	
	public void setLineShape(LineShapeEnum lineShape) {
		mLineShape = lineShape;
	}

	public MoveLineBaseView getMoveLineView() {
		return moveHLineView;
	}

	/**
	 * 删除并画线
	 */
	public void delMoveLineView() {
		// Turns tap capture back on. The tap counter was already reset in drawLine, so the next
		// two taps start a new line.
		isDraw = true;
		removeView(moveHLineView);
		moveHLineView = null;
	}

	public void setWindowTop(int top) {
		AppLogger.d(TAG, "top = " + top);
		// minY is passed to the line view as its top bound and also feeds maxY in drawLine; it
		// starts at 80.
		minY = top;
		return;
	}
	
	/**
	 * 获取文本大小
	 */
	private void initTextSize(){
		textSize = getResources()
				.getDimensionPixelSize(R.dimen.text_size_14sp);
	}

	/** 文本大小 */
	private int textSize;

	/**
	 * Passing true turns tap capture off (isDraw becomes false) and restyles the existing line.
	 * The colours are also stored for the next line drawn. A line must already exist.
	 */
	public void setItemDrawIng(boolean isDrawType, String text, int color,
			int textColor2) {
		this.isDraw = !isDrawType;
		this.lineColor = color;
		textColor = textColor2;
		moveHLineView.setItemDrwIng(isDrawType, text, color, textColor2);
	}

	/**
	 * 设置测距的文本大小与颜色
	 * @param textColor
	 * @param textSize
	 */
	public void setItemTextColor(int textColor, int textSize) {

		// Needs an existing line; a textSize of 0 or less keeps the current size.
		moveHLineView.setColor(textColor);
		if (textSize > 0)
			moveHLineView.setTextSize(textSize);
	}

	/**
	 * 设置底图位图
	 * @param contentBitmap
	 */
	public void setContentBitmap(Bitmap contentBitmap){
		// Landscape bitmaps are rotated 90 degrees so the image is stored in portrait, e.g.
		// 4000x3000 becomes 3000x4000; square and portrait bitmaps pass unchanged.
		if (contentBitmap.getWidth() > contentBitmap.getHeight()) {
			contentBitmap = PhotoUtil.rotateBitmap(contentBitmap, 90);
		}
		
		mContentBitmap = contentBitmap;
		
		// Each call adds another full-size ImageView child. Children added later draw above it, so
		// a line created afterwards appears over the image.
		ImageView imageView = new ImageView(getContext());
		imageView.setImageBitmap(contentBitmap);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(imageView, params);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	public void setColor(int color) {
		moveHLineView.setColor(color);
	}

	/**
	 * 触屏监听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false declines the gesture, so no further events of it reach this view.
		if (!isDraw) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.d(TAG, "down x-->" + event.getX() + " y--->" + event.getY());
			x = (int) event.getX();
			y = (int) event.getY();
			// A count of 0 means the first end point; a down at any other count overwrites
			// secondPoint.
			if (downPoint == 0) {
				firstPoint.set(x, y);
			} else {
				secondPoint.set(x, y);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			Log.d(TAG, "move x-->" + event.getX() + " y--->" + event.getY());
			break;
		case MotionEvent.ACTION_UP:

			// The count rises on lift, not on press. Trace: down at 0 → firstPoint, up → 1, down
			// at 1 → secondPoint, up → 2 → drawLine.
			downPoint++;
			Log.d(TAG, "up x-->" + event.getX() + " y--->" + event.getY());
			if (downPoint == 2) {
				drawLine();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.d(TAG, "cancel x-->" + event.getX() + " y--->" + event.getY());
			break;
		default:
			break;
		}
		// Every event is consumed while capturing, so the later MOVE and UP events of the gesture
		// still arrive here.
		return true;
	}

	private MoveHLineView.OnClickedInterface onClickedInterface;

	public void setOnClickedInterface(MoveHLineView.OnClickedInterface onClickedInterface) {
		this.onClickedInterface = onClickedInterface;
	}

	/**
	 * 画轨迹
	 */
	private void drawLine() {

		// Example: with the view at screen x 0, width 1080, height 1600 and minY 80, minX = 0,
		// maxX = 1080 and maxY = 80 / 2 + 1600 = 1640. minX is a screen coordinate, while the
		// touch points are view-local.
		int[] p = new int[2];
		getLocationOnScreen(p);
		minX = p[0];

		maxX = minX + getWidth();
		maxY = minY / 2 + getHeight(); 
		moveHLineView = new MoveHLineView(getContext(),
				firstPoint.x, firstPoint.y, secondPoint.x, secondPoint.y,
				60, maxY, maxX, minX, minY);
		// Line paint: the current style, a 5px stroke and lineColor; the text paint uses textColor
		// and textSize.
		Paint paint = new Paint();
		paint.setStyle(mStyle);
		paint.setStrokeWidth(5);
		paint.setColor(lineColor);
		TextPaint paint2 = new TextPaint();
		paint2.setColor(textColor);
		paint2.setTextSize(textSize);
		paint.setAntiAlias(true);
		moveHLineView.setPaint(paint, paint2);
		moveHLineView.setItemDrwIng(true, "");
		moveHLineView.setLineShape(mLineShape);
		moveHLineView.setOnClickedInterface(onClickedInterface);
		this.addView(moveHLineView, new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// mRefreshListner must be set before the second tap completes, because it is called here
		// without a null check.
		mRefreshListner.refreshListner(true);
		// Resetting the count and turning capture off stops further taps from creating a second
		// line until delMoveLineView.
		downPoint = 0;
		isDraw = false;

	}
	
	/**
	 * Called with true each time drawLine creates a new line.
	 */
	public interface IRefreshListner{
		/**
		 * 
		 * @param isSelectd 是否被选中
		 */
		public void refreshListner(boolean isSelectd); 
	}
}
