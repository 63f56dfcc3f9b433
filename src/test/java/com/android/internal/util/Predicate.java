package com.android.internal.util;

/** Android's Predicate, which Fresco 0.x calls and Robolectric's android-all (SDK 35) no longer holds. */
public interface Predicate<T> {
	boolean apply(T t);
}
