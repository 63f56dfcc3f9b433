/*
 * Static helpers for Android views: a shared default text Paint, detaching views through a
 * parent-tracking LayoutParams, copying view bounds to and from RectF, exact measuring, and
 * running UIViewAnimation objects together. The animateWithDuration family asks each animation to
 * commit its animators into one list, plays that list together in a UIViewAnimationController, and
 * runs completion blocks from its listener. A static counter guarded by sAnimationLock tracks
 * running animations that block touch interception. When one starts, the root of the first
 * non-null animation's view is asked to disallow interception, and it is allowed again when the
 * counter returns to zero.
 */
package com.briretor.ui.views.aios;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Collection;

public class UIView extends ViewGroup {

	public UIView(Context context) {
		super(context);
	}

	public UIView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 默认画笔，字体大小取自系统按钮 */
	private static Paint sDefaultPainter;

	/**
	 * Only the first call creates the paint, so later calls with other contexts keep the first
	 * text size; before any call getDefaultPaint returns null. A throwaway Button supplies the
	 * platform's default button text size.
	 */
	public static void init(Context context) {

		if (sDefaultPainter == null) {
			sDefaultPainter = new Paint();
			sDefaultPainter.setTextSize((new Button(context)).getTextSize());
		}

	}

	public static Paint getDefaultPaint() {
		return sDefaultPainter;
	}

	public UIView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sentinel set on a view by removeFromParentView, so a second removal of the same view finds
	 * it and does nothing.
	 */
	public static UIView.LayoutParams NULL_LAYOUT_PARAMS = UIView.LayoutParams.NULL;

	/**
	 * Layout params that record the ViewGroup a view was added to, so removal goes through that
	 * recorded parent rather than View.getParent.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		/**
		 * Sentinel with no parent: removeFromParent on it does nothing, and isNull treats it like
		 * null.
		 */
		public static LayoutParams NULL = new LayoutParams(null);

		public LayoutParams(ViewGroup parent) {
			// Both dimensions default to WRAP_CONTENT when only a parent is given.
			super(WRAP_CONTENT, WRAP_CONTENT);
			mParentView = parent;
		}

		public LayoutParams(ViewGroup parent, int width, int height) {
			super(width, height);
			mParentView = parent;
		}

		public ViewGroup mParentView;

		public ViewGroup getParentView() {
			return mParentView;
		}

		public void removeFromParent(View v, boolean inLayout) {
			if (mParentView != null) {
				// removeViewInLayout skips the layout request that removeView triggers, for use
				// while a layout pass is running.
				if (inLayout) {
					mParentView.removeViewInLayout(v);
				} else {
					mParentView.removeView(v);
				}
			}
		}

		public static boolean isNull(UIView.LayoutParams n) {
			return n == null || n == NULL;

		}

	}

	public static void removeFromParentView(View v) {
		removeFromParentView(v, false);
	}

	public static void removeFromParentViewInLayout(View v) {
		removeFromParentView(v, true);
	}

	/**
	 * Acts only on views whose params are this class's LayoutParams and not the sentinel; plain
	 * ViewGroup params or null leave the view attached. After removal the params become the
	 * sentinel, so the view keeps no parent reference and repeated calls return at once.
	 */
	public static void removeFromParentView(View v, boolean inLayout) {
		if (v != null) {
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			if (lp != null && lp != NULL_LAYOUT_PARAMS && (lp instanceof LayoutParams)) {
				((LayoutParams) lp).removeFromParent(v, inLayout);
				v.setLayoutParams(NULL_LAYOUT_PARAMS);
			}
		}
	}

	/**
	 * The int casts truncate each edge, so a rect of (10.7, 5.2, 110.9, 55.5) lays out at (10, 5,
	 * 110, 55); pos must be non-null whenever v is.
	 */
	public static void setViewPosition(View v, RectF pos) {
		if (v != null) {
			v.layout((int) pos.left, (int) pos.top, (int) pos.right, (int) pos.bottom);
		}
	}

	/**
	 * Leaves pos untouched when v is null.
	 */
	public static void getViewPosition(View v, RectF pos) {
		if (v != null) {
			pos.set(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		}
	}

	/**
	 * Works on a copy, so the caller's rect keeps its original position.
	 */
	public static RectF dup(RectF pos, float dx, float dy) {
		RectF newPos = new RectF(pos);
		newPos.offset(dx, dy);
		return newPos;
	}

	/**
	 * A null view yields an empty rect at the origin with no offset applied.
	 */
	public static RectF getViewPositionAndOffset(View v, float dx, float dy) {
		RectF pos = new RectF();
		if (v != null) {
			getViewPosition(v, pos);
			pos.offset(dx, dy);
		}
		return pos;
	}

	private static Object sAnimationLock = new Object();
	/** 用户操作屏蔽数量，如果>0表示有相应数量的动画效果正在执行 */
	private static int sUserInteractionBlock;

	/**
	 * The collection overloads copy into an array and delegate; a null collection becomes a null
	 * array, which returns null without running completion.
	 */
	public static UIViewAnimationController animateWithDuration(float duration, float delay, int options, Collection<UIViewAnimation> animations, Block completion) {

		return animateWithDuration(duration, delay, options, animations == null ? null : animations.toArray(new UIViewAnimation[animations.size()]), completion);
	}

	public static UIViewAnimationController animateWithDuration(float duration, float delay, TimeInterpolator interpolator, int options, Collection<UIViewAnimation> animations,
			Block completion) {

		return animateWithDuration(duration, delay, interpolator, options, animations == null ? null : animations.toArray(new UIViewAnimation[animations.size()]), completion);
	}

	/**
	 * Returns null and never calls completion when animations is null or empty. When entries exist
	 * but none commits an animator, completion runs synchronously and null is still returned;
	 * otherwise the returned controller has already been started.
	 */
	public static UIViewAnimationController animateWithDuration(float duration, float delay, int options, UIViewAnimation[] animations, Block completion) {
		UIViewAnimationController set = null;
		boolean blockUserInteraction = true;
		if (animations != null && animations.length != 0) {
			ArrayList<Animator> list = new ArrayList<Animator>();
			UIViewAnimation firstNotNull = null;
			for (UIViewAnimation a : animations) {
				if (a != null) {
					if (firstNotNull == null) {
						firstNotNull = a;
					}
					a.commit(list);
				}
			}
			if (list.size() == 0) {
				if (completion != null) {
					completion.codes();
				}
			} else {
				final UIViewAnimation forBlockUserInteraction = firstNotNull;
				set = new UIViewAnimationController();
				// The casts drop fractional parts, so 250.7 becomes 250.
				set.setDuration((long) duration);
				set.setStartDelay((long) delay);
				set.playTogether(list);
				// Interaction is blocked unless the options include OptionAllowUserInteraction, so
				// passing 0 blocks.
				blockUserInteraction = (options & UIViewAnimation.OptionAllowUserInteraction) == 0;
				if (blockUserInteraction) {
					synchronized (sAnimationLock) {
						sUserInteractionBlock++;
						// The count and the root request change together under the lock, so a
						// concurrently ending animation cannot see them out of step.
						forBlockUserInteraction.requestBlockUserInteraction(true);
					}
				}

				final boolean blockInteraction = blockUserInteraction;
				set.addListener(new Animator.AnimatorListener() {
					// Cleared by the first of cancel and end, so the counter is decremented once.
					private boolean mBlocking = blockInteraction;
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						if (mBlocking) {
							mBlocking = false;
							synchronized (sAnimationLock) {
								sUserInteractionBlock--;
								// Only the last blocking animation to finish releases
								// interception. It does so through its own first animation's view,
								// which may differ from the one that started the block.
								if (sUserInteractionBlock == 0) {
									forBlockUserInteraction.requestBlockUserInteraction(false);
								}
							}
						}

						// Each animation's finish callback runs before the overall completion, in
						// array order, skipping null entries.
						for (UIViewAnimation a : animations) {
							if (a != null) {
								Block blk = a.getFinishCallback();
								if (blk != null) {
									blk.codes();
								}
							}
						}
						if (completion != null) {
							completion.codes();
						}

					}

					@Override
					public void onAnimationCancel(Animator animation) {

						// Cancel only releases the block; callbacks run only from onAnimationEnd.
						if (mBlocking) {
							mBlocking = false;
							synchronized (sAnimationLock) {
								sUserInteractionBlock--;
								if (sUserInteractionBlock == 0) {
									forBlockUserInteraction.requestBlockUserInteraction(false);
								}
							}
						}
					}
				});

				set.start();
			}

		}
		return set;
	}

	/**
	 * True while at least one blocking animation started here has neither ended nor been
	 * cancelled.
	 */
	public static boolean isUserInteractionBlocked() {
		return sUserInteractionBlock > 0;
	}

	/**
	 * Same flow as the overload without an interpolator, plus one interpolator for the whole
	 * controller; null keeps the controller's default.
	 */
	public static UIViewAnimationController animateWithDuration(float duration, float delay, TimeInterpolator interpolator, int options, UIViewAnimation[] animations, Block completion) {
		UIViewAnimationController set = null;
		boolean blockUserInteraction = true;
		if (animations != null && animations.length != 0) {
			ArrayList<Animator> list = new ArrayList<Animator>();
			UIViewAnimation firstNotNull = null;
			for (UIViewAnimation a : animations) {
				if (a != null) {
					if (firstNotNull == null) {
						firstNotNull = a;
					}
					a.commit(list);
				}
			}
			if (list.size() == 0) {
				if (completion != null) {
					completion.codes();
				}
			} else {
				final UIViewAnimation forBlockUserInteraction = firstNotNull;
				set = new UIViewAnimationController();
				set.setDuration((long) duration);
				set.setStartDelay((long) delay);
				set.playTogether(list);
				if (interpolator != null) {
					set.setInterpolator(interpolator);
				}
				blockUserInteraction = (options & UIViewAnimation.OptionAllowUserInteraction) == 0;
				if (blockUserInteraction) {
					synchronized (sAnimationLock) {
						sUserInteractionBlock++;
						forBlockUserInteraction.requestBlockUserInteraction(true);
					}
				}

				final boolean blockInteraction = blockUserInteraction;
				set.addListener(new Animator.AnimatorListener() {
					// Cleared by the first of cancel and end, so the counter is decremented once.
					private boolean mBlocking = blockInteraction;
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						if (mBlocking) {
							mBlocking = false;
							synchronized (sAnimationLock) {
								sUserInteractionBlock--;
								if (sUserInteractionBlock == 0) {
									forBlockUserInteraction.requestBlockUserInteraction(false);
								}
							}
						}
						// Only the completion block runs here; finish callbacks stored on the
						// individual animations are not invoked by this listener.
						if (completion != null) {
							completion.codes();
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {

						if (mBlocking) {
							mBlocking = false;
							synchronized (sAnimationLock) {
								sUserInteractionBlock--;
								if (sUserInteractionBlock == 0) {
									forBlockUserInteraction.requestBlockUserInteraction(false);
								}
							}
						}
					}
				});

				set.start();
			}

		}
		return set;
	}

	/**
	 * Options of 0 leave OptionAllowUserInteraction clear, so these shorthand overloads always
	 * block interaction once an animation starts.
	 */
	public static UIViewAnimationController animateWithDuration(float duration, UIViewAnimation[] animations, Block completion) {
		return animateWithDuration(duration, 0, UIViewAnimation.OptionTransitionNone, animations, completion);
	}

	public static UIViewAnimationController animateWithDuration(float duration, Collection<UIViewAnimation> animations, Block completion) {
		return animateWithDuration(duration, 0, UIViewAnimation.OptionTransitionNone, animations, completion);
	}

	public static void transitionWithView(UIView view, float duration, int options, UIViewAnimation[] animations, Block completion) {

	}

	public static void transitionFromViewToView(UIView fromView, UIView toView, float duration, int options, Block completion) {

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	public static void setVirtualScreen(float width, float height) {
	}

	/**
	 * 测量视图的具体大小
	 */

	public static void measureViewExactly(View view, RectF rc) {
		measureViewExactly(view, rc.width(), rc.height());
	}

	/**
	 * Sizes are truncated, so a 120.9 by 40.5 rect measures as exactly 120 by 40. This only
	 * measures; positioning is a separate layout call such as setViewPosition.
	 */
	public static void measureViewExactly(View view, float w, float h) {

		view.measure(MeasureSpec.makeMeasureSpec((int) w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) h, MeasureSpec.EXACTLY));

	}
}
