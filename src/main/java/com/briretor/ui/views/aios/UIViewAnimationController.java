/*
 * Thin wrapper over one AnimatorSet whose animations all run together; duration, delay and
 * interpolator set here apply to the set as a whole, and cancel and isRunning act on it.
 */
package com.briretor.ui.views.aios;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;

import java.util.Collection;

/**
 * 一组同时执行的动画，由 UIView.animateWithDuration 创建并启动，调用者可取消或查询是否在执行。
 */
public class UIViewAnimationController {

	private final AnimatorSet mSet = new AnimatorSet();

	public void setDuration(long duration) {
		// An AnimatorSet duration overrides each child animator's own duration.
		mSet.setDuration(duration);
	}

	public void setStartDelay(long delay) {
		mSet.setStartDelay(delay);
	}

	public void setInterpolator(TimeInterpolator interpolator) {
		mSet.setInterpolator(interpolator);
	}

	public void playTogether(Collection<Animator> items) {
		mSet.playTogether(items);
	}

	public void addListener(Animator.AnimatorListener listener) {
		mSet.addListener(listener);
	}

	public void start() {
		mSet.start();
	}

	public void cancel() {
		mSet.cancel();
	}

	public boolean isRunning() {
		return mSet.isRunning();
	}
}
