/*
 * Collects property animators for one view, to be merged and played together by
 * UIView.animateWithDuration. Each builder method creates an ObjectAnimator on the wrapped
 * IUIView. It stores the animator in an array slot indexed by the PROP_ constants or, for
 * arbitrary names, in a map keyed by property name. The By variants add the view's current value
 * to each target at call time. Width and height are only recorded, and commit turns them into
 * right, bottom, left or top animators before emitting every stored animator into the caller's
 * list. requestBlockUserInteraction lets the runner toggle touch interception on the view's root.
 */
package com.briretor.ui.views.aios;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIViewAnimation {

	/**
	 * Bit flags for the options argument: the low flags fit within OptionMask, the curve values
	 * within OptionCurveMask and the transition values within OptionTransitionMask. Of these, the
	 * animateWithDuration methods test only OptionAllowUserInteraction.
	 */
	public static final int OptionAllowAnimatedContent = 128;
	public static final int OptionAllowUserInteraction = 2;
	public static final int OptionAutoreverse = 16;
	public static final int OptionBeginFromCurrentState = 4;
	public static final int OptionCurveEaseIn = 65536;
	public static final int OptionCurveEaseInOut = 0;
	public static final int OptionCurveEaseOut = 131072;
	public static final int OptionCurveLinear = 196608;
	public static final int OptionCurveMask = 983040;
	public static final int OptionLayoutSubviews = 1;
	public static final int OptionMask = 65535;
	public static final int OptionOverrideInheritedCurve = 64;
	public static final int OptionOverrideInheritedDuration = 32;
	public static final int OptionOverrideInheritedOptions = 512;
	public static final int OptionRepeat = 8;
	public static final int OptionShowHideTransitionViews = 256;
	public static final int OptionTransitionCrossDissolve = 5242880;
	public static final int OptionTransitionCurlDown = 4194304;
	public static final int OptionTransitionCurlUp = 3145728;
	public static final int OptionTransitionFlipFromBottom = 7340032;
	public static final int OptionTransitionFlipFromLeft = 1048576;
	public static final int OptionTransitionFlipFromRight = 2097152;
	public static final int OptionTransitionFlipFromTop = 6291456;
	public static final int OptionTransitionMask = 15728640;
	public static final int OptionTransitionNone = 0;

	/**
	 * Run by UIView's animateWithDuration overload without an interpolator when the combined
	 * animation ends.
	 */
	private Block mCodeBlock;

	/**
	 * Every animator targets this object; View arguments are wrapped in UIViewWrapper so both
	 * constructors yield an IUIView.
	 */
	private IUIView mView;

	public UIViewAnimation(View view) {
		if (view == null) {
			throw new IllegalArgumentException("view cannot be null");
		}
		mView = new UIViewWrapper(view);
	}

	public UIViewAnimation(IUIView view) {
		if (view == null) {
			throw new IllegalArgumentException("view cannot be null");
		}
		mView = view;
	}

	public void setFinishCallback(Block block) {
		mCodeBlock = block;
	}

	public Block getFinishCallback() {
		return mCodeBlock;
	}

	public UIViewAnimation alpha(float... values) {

		// With a single value ObjectAnimator reads the start from the target's getter, so
		// alpha(1f) fades from the current alpha.
		setAnimator(PROPF_ALPHA, ObjectAnimator.ofFloat(mView, "alpha", values));
		return this;
	}

	public UIViewAnimation alphaBy(float... values) {
		// The current alpha is sampled now, not when the animation starts: at alpha 0.5,
		// alphaBy(0.2f, 0.5f) animates from 0.7 to 1.0.
		return alpha(addFloats(values, mView.getAlpha()));
	}

	public UIViewAnimation rot(float... values) {

		setAnimator(PROPF_ROT, ObjectAnimator.ofFloat(mView, "rotation", values));
		return this;
	}

	/**
	 * Attaches to the animator currently in slot prop, so call it after the matching setter; an
	 * empty slot is ignored. A later setter for the same slot replaces the animator and its
	 * listeners, and a prop outside 0 to PROP_ALL - 1 throws ArrayIndexOutOfBoundsException.
	 */
	public UIViewAnimation addUpdateListener(int prop, ValueAnimator.AnimatorUpdateListener listener) {
		if (mAnimators[prop] != null) {
			mAnimators[prop].addUpdateListener(listener);
		}
		return this;
	}

	public UIViewAnimation setRepeatMode(int prop, int mode) {
		if (mAnimators[prop] != null) {
			mAnimators[prop].setRepeatMode(mode);
		}
		return this;
	}

	/**
	 * mode is passed to setRepeatCount as the count.
	 */
	public UIViewAnimation setRepeatCount(int prop, int mode) {
		if (mAnimators[prop] != null) {
			mAnimators[prop].setRepeatCount(mode);
		}
		return this;
	}

	public UIViewAnimation rotBy(float... values) {
		return rot(addFloats(values, mView.getRotation()));
	}

	public UIViewAnimation rotX(float... values) {

		setAnimator(PROPF_ROTX, ObjectAnimator.ofFloat(mView, "rotationX", values));
		return this;
	}

	public UIViewAnimation rotXBy(float... values) {
		return rotX(addFloats(values, mView.getRotationX()));
	}

	public UIViewAnimation rotY(float... values) {

		setAnimator(PROPF_ROTY, ObjectAnimator.ofFloat(mView, "rotationY", values));
		return this;
	}

	public UIViewAnimation rotYBy(float... values) {
		return rotY(addFloats(values, mView.getRotationY()));
	}

	public UIViewAnimation scaleX(float... values) {

		setAnimator(PROPF_SCALEX, ObjectAnimator.ofFloat(mView, "scaleX", values));
		return this;
	}

	public UIViewAnimation scaleY(float... values) {

		setAnimator(PROPF_SCALEY, ObjectAnimator.ofFloat(mView, "scaleY", values));
		return this;
	}

	public UIViewAnimation transX(float... values) {

		setAnimator(PROPF_TRANSX, ObjectAnimator.ofFloat(mView, "translationX", values));
		return this;
	}

	public UIViewAnimation transY(float... values) {

		setAnimator(PROPF_TRANSY, ObjectAnimator.ofFloat(mView, "translationY", values));
		return this;
	}

	public UIViewAnimation left(float... values) {

		// Kept so commit can derive right from left plus width.
		mLefts = values;
		setAnimator(PROP_LEFT, ObjectAnimator.ofFloat(mView, "left", values));
		return this;
	}

	public UIViewAnimation leftBy(float... values) {

		return left(addFloats(values, mView.getLeft()));
	}

	public UIViewAnimation top(float... values) {

		// Kept so commit can derive bottom from top plus height.
		mTops = values;
		setAnimator(PROP_TOP, ObjectAnimator.ofFloat(mView, "top", values));
		return this;
	}

	public UIViewAnimation topBy(float... values) {

		return top(addFloats(values, mView.getTop()));
	}

	/**
	 * Raw edge and size targets recorded by the setters; commit consumes them and resets all six
	 * to null, so they apply to one commit only.
	 */
	private float[] mLefts;
	private float[] mTops;
	private float[] mRights;
	private float[] mBottoms;

	private float[] mWidths;
	private float[] mHeights;

	public UIViewAnimation x(float... values) {

		setAnimator(PROP_POSX, ObjectAnimator.ofFloat(mView, "positionX", values));
		return this;
	}

	public UIViewAnimation xBy(float... values) {

		return x(addFloats(values, mView.getPositionX()));
	}

	/**
	 * dx and dy are aliases of xBy and yBy.
	 */
	public UIViewAnimation dx(float... values) {
		return xBy(values);
	}

	public UIViewAnimation y(float... values) {

		setAnimator(PROP_POSY, ObjectAnimator.ofFloat(mView, "positionY", values));
		return this;
	}

	public UIViewAnimation dy(float... values) {
		return yBy(values);
	}

	public UIViewAnimation yBy(float... values) {

		return y(addFloats(values, mView.getPositionY()));
	}

	public UIViewAnimation position(RectF... values) {

		// Each rect is copied, so later changes to the caller's rects do not move the targets.
		Object[] list = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			list[i] = new RectF(values[i]);
		}
		mAnimators[PROP_POS] = ObjectAnimator.ofObject(mView, "position", new TypeEvaluator<RectF>() {

			@Override
			public RectF evaluate(float fraction, RectF _startValue, RectF _endValue) {
				// Each edge is interpolated linearly: from (0, 0, 100, 100) to (100, 0, 200, 100)
				// at fraction 0.5 gives (50, 0, 150, 100), as a new RectF per frame.
				float left = _startValue.left + (_endValue.left - _startValue.left) * fraction;
				float top = _startValue.top + (_endValue.top - _startValue.top) * fraction;
				float right = _startValue.right + (_endValue.right - _startValue.right) * fraction;
				float bottom = _startValue.bottom + (_endValue.bottom - _startValue.bottom) * fraction;
				return new RectF(left, top, right, bottom);
			}
		}, list);

		return this;

	}

	public UIViewAnimation addPositionUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
		if (mAnimators[PROP_POS] != null) {
			mAnimators[PROP_POS].addUpdateListener(listener);
		}
		return this;
	}

	public UIViewAnimation backgroundColor(int... values) {

		Object[] list = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			list[i] = Integer.valueOf(values[i]);
		}

		mAnimators[PROP_BACKGROUND_COLOR] = ObjectAnimator.ofObject(mView, "backgroundColor", new TypeEvaluator<Integer>() {

			@Override
			public Integer evaluate(float fraction, Integer _startValue, Integer _endValue) {

				int startValue = _startValue.intValue();
				int endValue = _endValue.intValue();
				// Masking after the shift keeps alpha positive when the top bit is set, so
				// 0xFF000000 yields alpha 255 rather than -1.
				float startA = (startValue >> 24) & 0xff;
				float startR = (startValue >> 16) & 0xff;
				float startG = (startValue >> 8) & 0xff;
				float startB = (startValue >> 0) & 0xff;

				float endA = (endValue >> 24) & 0xff;
				float endR = (endValue >> 16) & 0xff;
				float endG = (endValue >> 8) & 0xff;
				float endB = (endValue >> 0) & 0xff;

				// Channels are interpolated separately and truncated: halfway from 0xFF000000 to
				// 0xFFFFFFFF each colour channel becomes (int) 127.5 = 127, giving 0xFF7F7F7F.
				int r = (int) (startR + (endR - startR) * fraction);
				int g = (int) (startG + (endG - startG) * fraction);
				int b = (int) (startB + (endB - startB) * fraction);
				int a = (int) (startA + (endA - startA) * fraction);
				return a << 24 | r << 16 | g << 8 | b;
			}
		}, list);

		return this;
	}

	public void setAnimator(String prop, ObjectAnimator animator) {

		ObjectAnimator old = null;
		// The map is created on first use, when there is no earlier animator to cancel.
		if (mPropAnimators == null) {
			mPropAnimators = new HashMap<String, ObjectAnimator>();
		} else {
			old = mPropAnimators.get(prop);
		}
		// A started animator for the same name is cancelled before it is replaced, so two
		// animators do not drive one property.
		if (old != null && old.isStarted()) {
			old.cancel();
		}
		mPropAnimators.put(prop, animator);

	}

	/**
	 * Applies the same replacement rule to the fixed slots; right, bottom, scroll, position and
	 * background colour assign their slots directly instead.
	 */
	public void setAnimator(int prop, ObjectAnimator animator) {

		if (mAnimators[prop] != null) {
			if (mAnimators[prop].isStarted()) {
				mAnimators[prop].cancel();
			}
		}
		mAnimators[prop] = animator;

	}

	public UIViewAnimation right(float... values) {

		mRights = values;
		mAnimators[PROP_RIGHT] = ObjectAnimator.ofFloat(mView, "right", values);
		return this;
	}

	public UIViewAnimation rightBy(float... values) {

		return right(addFloats(values, mView.getRight()));
	}

	public UIViewAnimation bottom(float... values) {

		mBottoms = values;
		mAnimators[PROP_BOTTOM] = ObjectAnimator.ofFloat(mView, "bottom", values);
		return this;
	}

	private Map<String, ObjectAnimator> mPropAnimators;

	public UIViewAnimation bottomBy(float... values) {

		return bottom(addFloats(values, mView.getBottom()));
	}

	public UIViewAnimation scrollX(float... values) {

		mAnimators[PROP_SCROLLX] = ObjectAnimator.ofFloat(mView, "scrollX", values);
		return this;
	}

	public UIViewAnimation scrollY(float... values) {

		mAnimators[PROP_SCROLLY] = ObjectAnimator.ofFloat(mView, "scrollY", values);
		return this;
	}

	/**
	 * 需要property 有set方法。
	 */
	public UIViewAnimation prop(String name, float... values) {
		setAnimator(name, ObjectAnimator.ofFloat(mView, name, values));
		return this;
	}

	/**
	 * Returns a new array and leaves the caller's varargs untouched: {10, 20} with delta 5 gives
	 * {15, 25}.
	 */
	private float[] addFloats(float[] old, float delta) {
		float[] result = new float[old.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = old[i] + delta;
		}
		return result;
	}

	public UIViewAnimation widthBy(float... values) {
		// The current width is sampled now and stored; no animator exists until commit turns it
		// into a right or left target.
		mWidths = addFloats(values, mView.getWidth());
		return this;
	}

	public UIViewAnimation heightBy(float... values) {
		mHeights = addFloats(values, mView.getHeight());
		return this;
	}

	/**
	 * Only records the targets; commit combines them with whichever edges are set at that time.
	 */
	public UIViewAnimation width(float... values) {
		mWidths = values;
		return this;
	}

	public UIViewAnimation height(float... values) {
		mHeights = values;
		return this;
	}

	private float[] subFloats(float[] a, float[] b) {

		// Works element-wise in place on the longer array, the shorter one aligned with its end:
		// rights {110,170} minus widths {100,150} gives {10,20}, rights {110,170} minus width {150}
		// gives {110,20}.
		if (a.length < b.length) {
			for (int i = b.length - a.length; i < b.length; i++) {
				b[i] = a[i - (b.length - a.length)] - b[i];
			}
		} else {
			for (int i = a.length - b.length; i < a.length; i++) {
				a[i] -= b[i - (a.length - b.length)];
			}
			b = a;
		}
		return b;
	}

	private float[] addFloats(float[] a, float[] b) {

		// Works element-wise in place on the longer array, the shorter one aligned with its end,
		// and returns it: {10,20} plus {100,150} gives {110,170}, {10,20} plus {150} gives {10,170}.
		if (a.length < b.length) {
			for (int i = b.length - a.length; i < b.length; i++) {
				b[i] += a[i - (b.length - a.length)];
			}

		} else {
			for (int i = a.length - b.length; i < a.length; i++) {
				a[i] += b[i - (a.length - b.length)];
			}
			b = a;

		}
		return b;
	}

	public static final int PROP_LEFT = 0;
	public static final int PROP_TOP = 1;
	public static final int PROP_RIGHT = 2;
	public static final int PROP_BOTTOM = 3;
	public static final int PROPF_SCALEX = 4;
	public static final int PROPF_SCALEY = 5;
	public static final int PROPF_ALPHA = 6;
	public static final int PROPF_ROT = 7;
	public static final int PROPF_ROTX = 8;
	public static final int PROPF_ROTY = 9;
	public static final int PROPF_TRANSX = 10;
	public static final int PROPF_TRANSY = 11;
	public static final int PROP_SCROLLX = 12;
	public static final int PROP_SCROLLY = 13;
	public static final int PROP_BACKGROUND_COLOR = 14;
	public static final int PROP_POSX = 15;
	public static final int PROP_POSY = 16;
	public static final int PROP_POS = 17;
	/**
	 * 总是最后一个
	 */
	public static final int PROP_ALL = PROP_POS + 1;

	private ObjectAnimator[] mAnimators = new ObjectAnimator[PROP_ALL];

	/**
	 * 由 width/height 推算 right/bottom，或在只给出 right/bottom 时反向求 left = right - width
	 */

	public void commit(List<Animator> set) {
		// 更新layout的逻辑
		if (mWidths != null) {
			// Without explicit rights, right is derived from width; when rights and lefts are both
			// set, widths are dropped.
			if (mRights == null) {
				if (mLefts == null) {
					// Adds the current left in place: with left 20, width(100, 150) animates right
					// to 120 then 170 while left stays put.
					for (int i = 0; i < mWidths.length; i++) {
						mWidths[i] += mView.getLeft();
					}
					mAnimators[PROP_RIGHT] = ObjectAnimator.ofFloat(mView, "right", mWidths);
				} else {
					// Combined end-aligned with lefts, so lefts {0, 50} and widths {100} give
					// rights {0, 150}.
					mAnimators[PROP_RIGHT] = ObjectAnimator.ofFloat(mView, "right", addFloats(mLefts, mWidths));
				}

			} else {
				if (mLefts == null) {
					mAnimators[PROP_LEFT] = ObjectAnimator.ofFloat(mView, "left", subFloats(mRights, mWidths));
				}
			}
		}


		// Height follows the same rules against top and bottom.
		if (mHeights != null) {
			if (mBottoms == null) {
				if (mTops == null) {
					for (int i = 0; i < mHeights.length; i++) {
						mHeights[i] += mView.getTop();
					}
					mAnimators[PROP_BOTTOM] = ObjectAnimator.ofFloat(mView, "bottom", mHeights);
				} else {
					mAnimators[PROP_BOTTOM] = ObjectAnimator.ofFloat(mView, "bottom", addFloats(mTops, mHeights));
				}

			} else {
				if (mTops == null) {
					mAnimators[PROP_TOP] = ObjectAnimator.ofFloat(mView, "top", subFloats(mBottoms, mHeights));
				}
			}
		}

		// Cleared so the next commit starts with no size or edge targets; slot and map animators
		// are kept and are added again by a later commit.
		mWidths = null;
		mHeights = null;
		mLefts = null;
		mTops = null;
		mRights = null;
		mBottoms = null;

		// Slot animators are emitted in PROP_ order, then named animators in the HashMap's
		// unspecified order.
		for (int i = 0; i < mAnimators.length; i++) {
			if (mAnimators[i] != null) {
				set.add(mAnimators[i]);
			}
		}

		if (mPropAnimators != null && mPropAnimators.size() > 0) {
			for (ObjectAnimator am : mPropAnimators.values()) {
				if (am != null) {
					set.add(am);
				}
			}
		}

	}

	/**
	 * Walks up to the outermost ViewParent and applies the flag there only; a view with no parent
	 * gets no request. Passing true asks that root not to intercept touches.
	 */
	public void requestBlockUserInteraction(boolean disallowIntercept) {
		ViewParent vp = mView.getParent();
		ViewParent pvp = vp;
		while (vp != null) {
			pvp = vp;
			vp = vp.getParent();
		}
		if (pvp != null) {
			pvp.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

}
