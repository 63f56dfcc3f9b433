/*
 * Draws an on/off switch as a fixed 90×65 view group: a CompoundButton child holds the checked
 * state and fires listeners, an ImageView child is the thumb, and the track is painted from shared
 * bitmaps in dispatchDraw. Touches on the thumb widen it, may slide it end to end, and on release
 * either toggle the state or settle back. Each of these steps runs through startAnim, which keeps
 * one animation in mSwitchAnim at a time and records in mAnimationStyle how dispatchDraw should
 * blend the on and off images while it runs. The thumb's logical x lives in mThumbPosition and is
 * re-derived from the checked state on layout and whenever the track's setChecked runs, so a state
 * change must go through mTrackButton.setChecked for the image and thumb to follow.
 */
package com.briretor.ui.views.aios;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.briretor.ui.R;

/**
 * Geometry is in view pixels: the track is 90×65 and the thumb 60×65 at rest, so the thumb travels
 * 30 pixels between the off end at x 0 and the on end at x 30.
 */
public class UISwitch extends ViewGroup {
	/**
	 * Shared by every blend in dispatchDraw, so each branch sets alpha and transfer mode before
	 * use; a previous frame may have left DST_OVER or a partial alpha on it.
	 */
	private final Paint mOnDrawPaint = new Paint();
    
    /**
     * Static, so every UISwitch in the process shares one decoded copy; onInit fills each on first
     * construction, scaled to 90×65 with filtering.
     */
    private static Bitmap mTrackBitmapOff;
    private static Bitmap mTrackBitmapOn;
    private static Bitmap mTrackBitmapOnOffBg;
    private static Bitmap mTrackBitmapOffOnBg;
    private static Bitmap mTrackBitmapOffOnMask;
    // picture size
    private final static int mSwitchWidth = 90;
    private final static int mSwitchHeight = 65;
    private final static int mThumbNormalWidth = 60;
    private final static int mThumbHeight = 65;
    
    private final static float mThumbScaleX = 1.2f;
    /**
     * Extra width the pressed thumb gains: (1.2 − 1) × 60, about 12 pixels, for a widened thumb of
     * about 72.
     */
    private final static float mThumbScaleOffX = (mThumbScaleX - 1.0f) * mThumbNormalWidth;
    /**
     * Length passed to UIView.animateWithDuration for every animation startAnim runs.
     */
    private final static int TRANSTATE_DURATION = 300;
    
    /**
     * DST_OUT erases the existing track where the drawn bitmap is opaque, and DST_OVER then paints
     * a bitmap only behind what is left; dispatchDraw uses them in that order to show one track
     * image through an off-shaped hole in another.
     */
    private static final PorterDuffXfermode pModeDstOut = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private static final PorterDuffXfermode pModeDstOver = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
    
    private static final int ANIMATION_NONE				= 0;
    private static final int ANIMATION_SCALE_UP			= 1;
    private static final int ANIMATION_SCALE_DOWN		= 2;
    private static final int ANIMATION_SWITCH_ON		= 3;
    private static final int ANIMATION_SWITCH_OFF		= 4;
    /**
     * Picks the blend dispatchDraw draws while mSwitchAnim runs; startAnim sets it for the settle,
     * press and *_AND_SET animations, and their end blocks reset it to ANIMATION_NONE.
     */
    private int mAnimationStyle;
    
    /**
     * Only IDLE, DOWN and DRAGGING are ever stored in mTouchMode; the other values are only passed
     * to startAnim to pick a slide animation.
     */
    private static final int TOUCH_MODE_IDLE = 0;
    private static final int TOUCH_MODE_DOWN = 1;
    private static final int TOUCH_MODE_DRAGGING = 2;	// start drag
    private static final int TOUCH_MODE_DRAGGING_LEFT = 3;	// drag to left
    private static final int TOUCH_MODE_DRAGGING_RIGHT = 4; // drag to right
    private static final int TOUCH_MODE_DRAGGING_LEFT_AND_SET = 5; // switch to off
    private static final int TOUCH_MODE_DRAGGING_RIGHT_AND_SET = 6; // switch to on

    public interface OnCheckedChangeListener extends
            CompoundButton.OnCheckedChangeListener {
    }

    /**
     * IDLE until ACTION_DOWN hits the thumb, DOWN while the thumb widens, DRAGGING once a move
     * passes the slop after widening; every up or cancel resets it to IDLE.
     */
    private int mTouchMode;
    private int mTouchSlop;
    /**
     * Anchor of the last move that passed the slop in DOWN mode; DRAGGING measures dx from it
     * without moving it, so dx is the total pull since dragging began.
     */
    private float mTouchX;
    private float mTouchY;
    
    private int mClickTimeout;

    private ImageView mThumbView;
    private UISwitchTrack mTrackButton;
    /**
     * Track image drawn when no animation is running; UISwitchTrack.setChecked and the animation
     * end blocks swap it.
     */
    private Bitmap mTrackBitmap;
    
    /**
     * Logical thumb x, 0 for off and getThumbScrollRange() for on; only setThumbPosition and the
     * DRAGGING_LEFT/RIGHT end blocks change it, never the finger moves themselves.
     */
    private float mThumbPosition;

    /**
     * Null until the first touch starts an animation; startAnim cancels the previous controller
     * before replacing it.
     */
    private UIViewAnimationController mSwitchAnim = null;
    
    public UISwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        onInit(context);
    }

    public UISwitch(Context context) {
        this(context, null);
    }

    public UISwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Adds the track first and the thumb second, so ViewGroup draws the thumb over the track.
     */
    private void onInit(Context context) {
    	// longest touch that still counts as a click
    	mClickTimeout = ViewConfiguration.getPressedStateDuration() 
    				+ ViewConfiguration.getTapTimeout();
    	
        ViewConfiguration ws = ViewConfiguration.get(context);
        mTouchSlop = ws.getScaledTouchSlop();
        
        // Decoded with this instance's resources the first time any UISwitch is built; later
        // instances reuse the static copy.
        if (null == mTrackBitmapOff) {
        	mTrackBitmapOff = Bitmap.createScaledBitmap(
	                BitmapFactory.decodeResource(getResources(),
	                        R.drawable.ic_switch_off_bg)
	                , mSwitchWidth, mSwitchHeight
	                , true);
        }
        
        if (null == mTrackBitmapOn) {
        	mTrackBitmapOn = Bitmap.createScaledBitmap(
	                BitmapFactory.decodeResource(getResources(),
	                        R.drawable.ic_switch_on_bg)
	                , mSwitchWidth, mSwitchHeight
	                , true);
        }
        
        if (null == mTrackBitmapOnOffBg) {
        	mTrackBitmapOnOffBg = Bitmap.createScaledBitmap(
	                BitmapFactory.decodeResource(getResources(),
	                        R.drawable.ic_switch_on_off_bg)
	                , mSwitchWidth, mSwitchHeight
	                , true);
        }
        
        if (null == mTrackBitmapOffOnBg) {
        	mTrackBitmapOffOnBg = Bitmap.createScaledBitmap(
	                BitmapFactory.decodeResource(getResources(),
	                        R.drawable.ic_switch_off_on_bg)
	                , mSwitchWidth, mSwitchHeight
	                , true);
        }
        
        if (null == mTrackBitmapOffOnMask) {
        	mTrackBitmapOffOnMask = Bitmap.createScaledBitmap(
	                BitmapFactory.decodeResource(getResources(),
	                        R.drawable.ic_switch_off_on)
	                , mSwitchWidth, mSwitchHeight
	                , true);
        }
 
        // Starts from the off image; the setChecked call at the end replaces it with the image for
        // the actual state.
        mTrackBitmap = mTrackBitmapOff;
        
        mThumbView = new ImageView(context);
        mThumbView.setBackgroundResource(R.drawable.ic_switch_thum);
        mTrackButton = new UISwitchTrack(context);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
        		mSwitchWidth, // define switch on/off size
        		mSwitchHeight); // define switch on/off size
        addView(mTrackButton, layoutParams);

        layoutParams = new ViewGroup.LayoutParams(
        		mThumbNormalWidth, // define thumb size
        		mThumbHeight); // define thumb size
        addView(mThumbView, layoutParams);

        refreshDrawableState();
        
        // Re-applying the current state runs UISwitchTrack.setChecked, which syncs mTrackBitmap
        // and puts the thumb at the end matching the state.
        mTrackButton.setChecked(mTrackButton.isChecked());
    }
    
    // #################################################################################
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	// The track fills the switch, then updateThumbPosition lays the thumb back to rest size
    	// and moves it to the end for the current state, so any layout pass also undoes a widened
    	// thumb.
    	mTrackButton.layout(l, t, r, b);
        updateThumbPosition();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
        // Always 90×65 whatever the parent offers, matching the pre-scaled bitmaps.
        setMeasuredDimension(mSwitchWidth, mSwitchHeight);
    }
    
    // #################################################################################
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
    	// No controller yet, or one that has finished, means a plain draw of mTrackBitmap; the
    	// blends below run only while an animation is live.
    	if (null != mSwitchAnim) {
    		if (mSwitchAnim.isRunning()) {
	    		switch(mAnimationStyle) {
	    		case ANIMATION_SCALE_UP:
	    		case ANIMATION_SCALE_DOWN: {
	    			// process is [0.0, 1.0]
	    			float scale = (mThumbView.getWidth() / (float) mThumbNormalWidth - 1.0f) / (mThumbScaleX - 1.0f);
	    			float process = Math.max(0.0f, Math.min(1.0f, 1.0f - scale));
	    			// A thumb back at rest width means the scale is over, so the settled image for
	    			// the state is drawn.
	    			if (process == 1.0f) {
		    			if (mTrackButton.isChecked()) {
				    		canvas.drawBitmap(mTrackBitmapOn, 0, 0, null);
		    			} else {
				    		canvas.drawBitmap(mTrackBitmapOff, 0, 0, null);
		    			}
	    			} else {
		    			
		    			if (mTrackButton.isChecked()) {
				            // Checked: fades the on image over the on/off background, e.g. process
				            // 0.5 gives alpha 127; the transfer mode is cleared first because an
				            // earlier blend may have left one set.
				            canvas.drawBitmap(mTrackBitmapOnOffBg, 0, 0, null);
			                mOnDrawPaint.setXfermode(null);
			                mOnDrawPaint.setAlpha((int) (255*process));
			                canvas.drawBitmap(mTrackBitmapOn, 0, 0, mOnDrawPaint);
			            } else {
		    				// Unchecked: the off image is punched out of the off/on background at
		    				// a centred size that grows with process, e.g. process 0.5 gives a
		    				// 45×32.5 mask from (22.5, 16.25); the full off image is then painted
		    				// behind what remains.
		    				float scaleX = mSwitchWidth * process;
		    				float scaleY = mSwitchHeight * process;
			                canvas.drawBitmap(mTrackBitmapOffOnBg, 0, 0, null);
			                
			                // Create the off/on effect mask
			                mOnDrawPaint.setAlpha(255);
			                mOnDrawPaint.setXfermode(pModeDstOut);
			                canvas.drawBitmap(mTrackBitmapOff,
			                				new Rect(0,0, mSwitchWidth, mSwitchHeight),
			                				new RectF(0+((mSwitchWidth-scaleX)/2), 
			                						  0+((mSwitchHeight-scaleY)/2), 
			                						  0+((mSwitchWidth-scaleX)/2+scaleX), 
			                						  0+((mSwitchHeight-scaleY)/2+scaleY)),
			                				mOnDrawPaint);
			                mOnDrawPaint.setXfermode(pModeDstOver);
			    			canvas.drawBitmap(mTrackBitmapOff, 0, 0, mOnDrawPaint);
		            	}
	    			}
	    		}
	    		break;
	    		case ANIMATION_SWITCH_ON:
	    		case ANIMATION_SWITCH_OFF: {
	    			// process is [0.0, 1.0]
	    			float process = Math.max(0.0f, Math.min(1.0f, mThumbView.getX() / getThumbScrollRange()));
	    			Log.d("switch", "~~ process:" + process + " x:" + mThumbView.getX());
	    			float scaleX = mSwitchWidth * (1.0f - process);
	    			float scaleY = mSwitchHeight * (1.0f - process);
	    			
	    			// At the off end the plain image for the animation's direction is drawn; this
	    			// break only leaves the style switch, so the thumb is still drawn after it.
	    			if (process == 0.0f) {
	    				if (mAnimationStyle == ANIMATION_SWITCH_ON) {
			    			canvas.drawBitmap(mTrackBitmapOn, 0, 0, null);
	    				} else {
			    			canvas.drawBitmap(mTrackBitmapOff, 0, 0, null);
	    				}
	    				break;
	    			}
	    			
	    			// The scale animation may have left a low alpha on the shared paint.
	    			mOnDrawPaint.setAlpha(255);
	    			// Switching on: the on image is erased through the scaled off mask, which
	    			// shrinks as the thumb moves right so less of the on image is erased, and the
	    			// off image fills the erased part.
	    			if (mAnimationStyle == ANIMATION_SWITCH_ON) {
			            canvas.drawBitmap(mTrackBitmapOn, 0, 0, null);
				        // Create the off/on effect mask
				        mOnDrawPaint.setXfermode(pModeDstOut);
				        canvas.drawBitmap(mTrackBitmapOff,
				                				new Rect(0,0, mSwitchWidth, mSwitchHeight),
				                				new RectF(0+((mSwitchWidth-scaleX)/2), 
				                						  0+((mSwitchHeight-scaleY)/2), 
				                						  0+((mSwitchWidth-scaleX)/2+scaleX), 
				                						  0+((mSwitchHeight-scaleY)/2+scaleY)),
				        		mOnDrawPaint);
				        mOnDrawPaint.setXfermode(pModeDstOver);
				    	canvas.drawBitmap(mTrackBitmapOff, 0, 0, mOnDrawPaint);
	    			} else {
	    				// Switching off uses the off/on background in place of the on image with
	    				// the same mask; its keyframes run the thumb down toward 0, so the mask
	    				// grows as it moves.
	    				canvas.drawBitmap(mTrackBitmapOffOnBg, 0, 0, null);
				        // Create the off/on effect mask
				        mOnDrawPaint.setXfermode(pModeDstOut);
				        canvas.drawBitmap(mTrackBitmapOff,
				                new Rect(0,0, mSwitchWidth, mSwitchHeight),
				                new RectF(0+((mSwitchWidth-scaleX)/2), 
				                							  0+((mSwitchHeight-scaleY)/2), 
				                							  0+((mSwitchWidth-scaleX)/2+scaleX), 
				                							  0+((mSwitchHeight-scaleY)/2+scaleY)),
				                mOnDrawPaint);
				        mOnDrawPaint.setXfermode(pModeDstOver);
				    	canvas.drawBitmap(mTrackBitmapOff, 0, 0, mOnDrawPaint);
	    			}
	    		}
				
				break;
				default:
	    		Log.e("switch", "~~ err");
				break;
	    		}
    		} else {
				canvas.drawBitmap(mTrackBitmap, 0, 0, null);
    		}
    	} else {
			canvas.drawBitmap(mTrackBitmap, 0, 0, null);
    	}
        
        // Children last, so the thumb is drawn over whichever track image was painted.
        super.dispatchDraw(canvas);
    }

    /**
     * <p>
     * Set the checked state of this switch.
     * </p>
     * 
     * @param checked
     *            true to check the switch, false to uncheck it
     */
    public void setOn(boolean checked) {
        // No animation runs; CompoundButton notifies the registered listener only when the state
        // actually changes.
        mTrackButton.setChecked(checked);
        setThumbPosition(mTrackButton.isChecked());
        invalidate();
    }

    /**
     * Returns the checked state of the switch.
     * 
     * @return true if the switch is checked, false otherwise
     */
    public boolean isOn() {
        return mTrackButton.isChecked();
    }
    
    // #################################################################################
    // thumb position
    
    private void updateThumbPosition() {
        // The null checks let this run before both children exist; the thumb is reset to rest size
        // first so getThumbScrollRange, which reads its width, yields 30.
        if (null != mThumbView)
        	mThumbView.layout(0, 0, mThumbNormalWidth, mThumbHeight);
        if (null != mTrackButton)
    		setThumbPosition(mTrackButton.isChecked());
    }

    private void setThumbPosition(boolean isChecked) {
        if (isLayoutRtl()) {
            mThumbPosition = isChecked ? 0 : getThumbScrollRange();
        } else {
            mThumbPosition = isChecked ? getThumbScrollRange() : 0;
        }
        if (null != mThumbView)
        	mThumbView.setX(mThumbPosition);
    }
    
    // #################################################################################
    
    private float getThumbScrollRange() {
    	// Reads the thumb's live width: 90 − 60 = 30 at rest, 90 − 72 = 18 while widened, and 90
    	// before the thumb is first laid out.
    	return mSwitchWidth - mThumbView.getWidth();
    }

    private boolean getTargetCheckedState() {
        if (isLayoutRtl()) {
            // Halfway rule, e.g. range 30 reads positions 15 and up as on; since mThumbPosition
            // does not follow the finger, this reflects where the last slide or state change left
            // the thumb.
            return mThumbPosition <= getThumbScrollRange() / 2;
        } else {
            return mThumbPosition >= getThumbScrollRange() / 2;
        }
    }
    
    public boolean isLayoutRtl() {
    	// This always returns false, so setThumbPosition puts a checked thumb at the scroll range
    	// and an unchecked one at 0, where the animations move it, and getTargetCheckedState reads
    	// a position at or above half the range as checked.
    	return false;
    }
    
    // #################################################################################

    private boolean hitThumb(float x, float y) {
        // Rounds the logical position to the nearest pixel, e.g. 29.6 becomes 30, and tests the
        // rest-width span with exclusive edges, so at position 30 only x strictly between 30 and
        // 90 and y strictly between 0 and 65 count.
        final int switchLeft = (int) (0.5f + mThumbPosition);
        final int switchRight = switchLeft + mThumbNormalWidth;
        final boolean xPressed = switchLeft < x && x < switchRight;
        return xPressed && 0 < y && y < mSwitchHeight;
    }
    
    // #####################################################
    private void startAnim(int mode) {
    	// Only one animation may drive the thumb, so a running one is cancelled before the next
    	// starts.
    	if (null != mSwitchAnim) {
    		mSwitchAnim.cancel();
    		mSwitchAnim = null;
    	}
    	
        switch (mode) {
        // Settle: returns the thumb to rest size and to x 30 when checked or 0 when not, under the
        // scale-down blend; the end block re-syncs the image and thumb from the checked state.
        case TOUCH_MODE_IDLE: { // 切换状态
        	Log.d("switch", "++ TOUCH_MODE_IDLE:" + mThumbView.getWidth());
        	UIViewAnimation thumbAnim = new UIViewAnimation(mThumbView);
        	thumbAnim.position(new RectF(0.0f, 0.0f, mThumbNormalWidth, mThumbHeight));
        	if (mTrackButton.isChecked()) {
            	thumbAnim.transX((float) (mSwitchWidth - mThumbNormalWidth));
        	} else {
            	thumbAnim.transX(0.0f);
        	}
        	thumbAnim.addUpdateListener(UIViewAnimation.PROP_POS, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                   invalidate();
                }
            });
        	mAnimationStyle = ANIMATION_SCALE_DOWN;
        	mSwitchAnim = UIView.animateWithDuration(TRANSTATE_DURATION, 0, 0, new UIViewAnimation[] {thumbAnim},
					new Block() {
        					@Override
        					public void codes() {
						        if (mTrackButton.isChecked()) {
						    	    mTrackBitmap = mTrackBitmapOn;
						        } else {
						    	    mTrackBitmap = mTrackBitmapOff;
						        }
						        updateThumbPosition();
						        mAnimationStyle = ANIMATION_NONE;
						        invalidate();
					        	Log.d("switch", "-- TOUCH_MODE_IDLE:" + mThumbView.getWidth());
        					}
					});
        } break;
        // Press: widens the thumb by mThumbScaleOffX, toward the left when checked and toward the
        // right when not, under the scale-up blend; the move handler starts dragging only once
        // this widening is complete.
        case TOUCH_MODE_DOWN: { // on/off background变化
        	UIViewAnimation thumbAnim = new UIViewAnimation(mThumbView);
        	Log.d("switch", "++ TOUCH_MODE_DOWN:" + mThumbView.getWidth());
        	if (mTrackButton.isChecked()) {
        		thumbAnim.position(new RectF(-mThumbScaleOffX, 0.0f, mThumbNormalWidth, mThumbHeight));
        	} else {
        		thumbAnim.position(new RectF(0.0f, 0.0f, mThumbNormalWidth+mThumbScaleOffX, mThumbHeight));
        	}
        	thumbAnim.addUpdateListener(UIViewAnimation.PROP_POS, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                   invalidate();
                }
            });
        	mAnimationStyle = ANIMATION_SCALE_UP;
        	mSwitchAnim = UIView.animateWithDuration(TRANSTATE_DURATION, 0, 0, new UIViewAnimation[] {thumbAnim},
					new Block() {
        					@Override
        					public void codes() {
						        if (mTrackButton.isChecked()) {
						    	    mTrackBitmap = mTrackBitmapOnOffBg;
						        } else {
						    	    mTrackBitmap = mTrackBitmapOffOnBg;
						        }
						        mAnimationStyle = ANIMATION_NONE;
						        invalidate();
					        	Log.d("switch", "-- TOUCH_MODE_DOWN:" + mThumbView.getWidth());
        					}
					});
        	} break;
        // Slides to the off end with no per-frame redraw listener; the end block commits
        // mThumbPosition 0 and the off/on background but leaves the checked state unchanged.
        case TOUCH_MODE_DRAGGING_LEFT:
        	{
        	UIViewAnimation thumbAnim = new UIViewAnimation(mThumbView);
        	Log.d("switch", "++ TOUCH_MODE_DRAGGING_LEFT:" + mThumbView.getWidth()
        			+ " TranslationX:" + mThumbView.getTranslationX() + " X:" + mThumbView.getX());
        	thumbAnim.transX(0.0f);
        	mSwitchAnim = UIView.animateWithDuration(TRANSTATE_DURATION, 0, 0, new UIViewAnimation[] {thumbAnim},
					new Block() {
        					@Override
        					public void codes() {
					        	mThumbPosition = 0;
						        mThumbView.setX(mThumbPosition);
        						mTrackBitmap = mTrackBitmapOffOnBg;
						        invalidate();
					        	Log.d("switch", "-- TOUCH_MODE_DRAGGING_LEFT:" + mThumbView.getWidth());
        					}
					});

        	} break;
        // Mirror of the left slide; the target is the scroll range measured now, while the thumb
        // may still be widened, e.g. 18 rather than 30.
        case TOUCH_MODE_DRAGGING_RIGHT:
        	{
        	UIViewAnimation thumbAnim = new UIViewAnimation(mThumbView);
        	Log.d("switch", "++ TOUCH_MODE_DRAGGING_RIGHT:" + mThumbView.getWidth());
        	thumbAnim.transX(getThumbScrollRange());
        	mSwitchAnim = UIView.animateWithDuration(TRANSTATE_DURATION, 0, 0, new UIViewAnimation[] {thumbAnim},
					new Block() {
        					@Override
        					public void codes() {
						        mThumbPosition = getThumbScrollRange();
						        mThumbView.setX(mThumbPosition);
						        mTrackBitmap = mTrackBitmapOnOffBg;
						        invalidate();
					        	Log.d("switch", "-- TOUCH_MODE_DRAGGING_RIGHT:" + mThumbView.getWidth());
        					}
					});
        	} break;
        // Keyframes walk the thumb from 3/4 of the range to 0 with a small overshoot, e.g. range
        // 30 gives 22.5, 15, 7.5, 0, −3.75, 0; each frame redraws so dispatchDraw follows getX().
        // The state changes only in the end block, which also re-places the thumb.
        case TOUCH_MODE_DRAGGING_LEFT_AND_SET: { // on -> off
        	UIViewAnimation thumbAnim = new UIViewAnimation(mThumbView);
        	Log.d("switch", "++ TOUCH_MODE_DRAGGING_LEFT_AND_SET:" + mThumbView.getWidth());
        	thumbAnim.transX(getThumbScrollRange()*3.0f/4, 
        					 getThumbScrollRange()*2.0f/4, 
        					 getThumbScrollRange()*1.0f/4, 
        					 0.0f, 
        					 -getThumbScrollRange()*1.0f/8, 
        					 0.0f);
        	thumbAnim.addUpdateListener(UIViewAnimation.PROPF_TRANSX, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                   invalidate();
                }
            });
        	mAnimationStyle = ANIMATION_SWITCH_OFF;
            mSwitchAnim = UIView.animateWithDuration(TRANSTATE_DURATION, 0, 0, new UIViewAnimation[] {thumbAnim},
					new Block() {
        					@Override
        					public void codes() {
						        mTrackButton.setChecked(false);
						        mAnimationStyle = ANIMATION_NONE;
						        invalidate();
					        	Log.d("switch", "-- TOUCH_MODE_DRAGGING_LEFT_AND_SET:" + mThumbView.getWidth());
        					}
					});
        	} break;
        // Same shape toward on: range 30 gives 7.5, 15, 22.5, 30, 33.75, 30.
        case TOUCH_MODE_DRAGGING_RIGHT_AND_SET: { // off -> on
        	UIViewAnimation thumbAnim = new UIViewAnimation(mThumbView);
        	Log.d("switch", "++ TOUCH_MODE_DRAGGING_RIGHT_AND_SET:" + mThumbView.getWidth());
        	thumbAnim.transX(getThumbScrollRange()*1.0f/4, 
        					 getThumbScrollRange()*2.0f/4, 
        					 getThumbScrollRange()*3.0f/4, 
        					 getThumbScrollRange()*4.0f/4, 
        					 getThumbScrollRange()*9.0f/8, 
        					 getThumbScrollRange());
        	thumbAnim.addUpdateListener(UIViewAnimation.PROPF_TRANSX, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                   invalidate();
                }
            });
        	mAnimationStyle = ANIMATION_SWITCH_ON;
        	mSwitchAnim = UIView.animateWithDuration(TRANSTATE_DURATION, 0, 0, new UIViewAnimation[] {thumbAnim},
					new Block() {
        					@Override
        					public void codes() {
						        mTrackButton.setChecked(true);
						        mAnimationStyle = ANIMATION_NONE;
						        invalidate();
					        	Log.d("switch", "-- TOUCH_MODE_DRAGGING_RIGHT_AND_SET:" + mThumbView.getWidth());
        					}
					});
        	} break;
        default:
        	break;
        }
    }
    
    // #################################################################################
    // Touch
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getActionMasked();
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            final float x = event.getX();
            final float y = event.getY();
            // Touches that miss the thumb, or arrive while disabled, leave the mode IDLE, so later
            // moves and the release are ignored.
            if (isEnabled() && hitThumb(x, y)) {
                mTouchMode = TOUCH_MODE_DOWN;
                mTouchX = x;
                mTouchY = y;
                // Keeps a scrolling parent from taking the gesture once the thumb is pressed.
                getParent().requestDisallowInterceptTouchEvent(true);
                
                startAnim(mTouchMode); 
            }
            break;
        }
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {
            // Milliseconds from the down event to this one.
            final long eventTime = event.getEventTime() - event.getDownTime();
            if (mTouchMode == TOUCH_MODE_IDLE) {

            } else {
                // Gives View's default handling a cancel copy of this event so it ends the
                // gesture.
                cancelSuperTouch(event);

                // A released gesture shorter than mClickTimeout counts as a tap and toggles the
                // switch whatever the finger did. A cancelled one falls back to the idle animation.
                if (eventTime < mClickTimeout && action == MotionEvent.ACTION_UP) {

                    // The x tests only rule out releases at or past the switch's far edges, e.g.
                    // an unchecked switch released at x −5 settles instead of turning on.
                    if (mTrackButton.isChecked() && event.getX() < getWidth()) {
                        // on to off
                        startAnim(TOUCH_MODE_DRAGGING_LEFT_AND_SET);
                    } else if (!mTrackButton.isChecked() && event.getX() > 0) {
                        // off to on
                        startAnim(TOUCH_MODE_DRAGGING_RIGHT_AND_SET);
                    } else {
                        startAnim(TOUCH_MODE_IDLE);
                    }

                } else if (mTouchMode == TOUCH_MODE_DRAGGING) {
                    // A cancel never commits; a release commits only when the halfway rule
                    // disagrees with the current state, e.g. checked but last slid to 0.
                    boolean commitChange = event.getAction() == MotionEvent.ACTION_UP
                            && isEnabled();
                    if (commitChange
                            && mTrackButton.isChecked() != getTargetCheckedState()) {
                        if (getTargetCheckedState()) {
                            startAnim(TOUCH_MODE_DRAGGING_RIGHT_AND_SET);
                        } else {
                            startAnim(TOUCH_MODE_DRAGGING_LEFT_AND_SET);
                        }
                    } else {
                        startAnim(TOUCH_MODE_IDLE);
                    }
                } else {
                    startAnim(TOUCH_MODE_IDLE);
                }
            }
            mTouchMode = TOUCH_MODE_IDLE;
            break;
        }
        case MotionEvent.ACTION_MOVE: {
        	switch (mTouchMode) {
             case TOUCH_MODE_IDLE:
             	break;
             case TOUCH_MODE_DOWN: {
                 final float x = event.getX();
                 final float y = event.getY();
                 final boolean xDiff = Math.abs(x - mTouchX) > mTouchSlop;
                 final boolean yDiff = Math.abs(y - mTouchY) > mTouchSlop;
                 if (xDiff || yDiff) {
                 	// Dragging starts only after the press animation has widened the thumb; until
                 	// then each move past the slop just re-anchors mTouchX and mTouchY.
                 	if (mThumbView.getWidth() == mThumbNormalWidth+mThumbScaleOffX) {
                     	mTouchMode = TOUCH_MODE_DRAGGING;	//start drag
                 	}
                     mTouchX = x;
                     mTouchY = y;
                 }
            	} break;
            case TOUCH_MODE_DRAGGING: {
                final float x = event.getX();
                final float dx = x - mTouchX;
                // Position the finger implies, clamped to the track, e.g. with mThumbPosition 30
                // and range 18 it reaches 0 only once the finger is 30 pixels left of the anchor.
                final float newPos = Math.max(0,
                        Math.min(mThumbPosition + dx, getThumbScrollRange()));
                // A slide starts only when the finger has pulled to one end while the thumb still
                // sits at the other, and not over a running animation; the press has already set
                // mSwitchAnim by this point.
                if (0.0f == newPos && 
                	mThumbView.getX() == getThumbScrollRange()) {
                	if (!mSwitchAnim.isRunning()) {
                		startAnim(TOUCH_MODE_DRAGGING_LEFT);
                	} else {
                		Log.d("switch", "~~ skip anim");
                	}
                } else if (getThumbScrollRange() == newPos &&
            		mThumbView.getX() == 0.0f) {
                	if (!mSwitchAnim.isRunning()) {
                		startAnim(TOUCH_MODE_DRAGGING_RIGHT);
                	} else {
                		Log.d("switch", "~~ skip anim");
                	}
                }
            }
            break;
        	}
        	break;
        }
        }

        // A disabled switch returns false so the events go on to the parent; an enabled one
        // consumes every event, on the thumb or not.
        return isEnabled();
    }
    
    private void cancelSuperTouch(MotionEvent ev) {
        // obtain makes a pooled copy, which is recycled once the base class has handled it.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }
    // #################################################################################

    private class UISwitchTrack extends CompoundButton {

        public UISwitchTrack(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            // Every state change, from setOn, setChecked or an animation end block, passes through
            // here; the base call fires the listener before mTrackBitmap and the thumb are brought
            // in step with the new state.
            super.setChecked(checked);
            mTrackBitmap = checked ? mTrackBitmapOn : mTrackBitmapOff;
            updateThumbPosition();
            this.invalidate();
    		UISwitch.this.invalidate();
        }
    }

    public void setOnCheckedChangeListener(
            OnCheckedChangeListener mCarrierSwitchListener) {
        // The listener is registered on the inner button, so its buttonView argument is that
        // button, not this UISwitch; setTag copies the tag there so the listener can read it from
        // buttonView.
        mTrackButton.setOnCheckedChangeListener(mCarrierSwitchListener);
    }

    public void setChecked(boolean isOn) {
        // Same state change as setOn, reached through UISwitchTrack.setChecked, with no animation.
        mTrackButton.setChecked(isOn);
    }

    @Override
    public void setTag(Object tag) {
        mTrackButton.setTag(tag);
        super.setTag(tag);
    }
}
