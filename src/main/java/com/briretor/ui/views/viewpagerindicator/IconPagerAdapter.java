package com.briretor.ui.views.viewpagerindicator;

/**
 * Page adapters may implement this
 * interface to supply differing icons for each page.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
