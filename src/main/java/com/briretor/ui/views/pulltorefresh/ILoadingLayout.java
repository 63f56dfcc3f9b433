/*
 * Setters a pull-to-refresh loading layout exposes: its drawable, the pull, refreshing, release
 * and last-updated labels, and the text typeface.
 */
package com.briretor.ui.views.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    void setLoadingDrawable(Drawable imageDrawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
    
    void setLastUpdatedLabel(CharSequence label);
    
    void setTextTypeface(Typeface tf);

}
