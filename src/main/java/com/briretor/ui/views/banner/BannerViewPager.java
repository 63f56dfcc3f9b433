/*
 * ViewPager subclass that adds only the two standard constructors, so it behaves exactly like its
 * parent from code or XML layouts.
 */
package com.briretor.ui.views.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 轮播图使用的 ViewPager
 */
public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
