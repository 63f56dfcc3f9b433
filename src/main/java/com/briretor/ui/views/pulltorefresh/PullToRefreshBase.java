/*
 * Vertical container stacking a header bar, a subclass-created scrolling view and a footer bar,
 * turning drags past the scroll edges into refresh requests. onInterceptTouchEvent watches drags
 * and takes over once checkPull picks a bar; onTouchEvent then grows that bar with the drag and on
 * release either starts a refresh or collapses it. mPulling and mRefreshing together hold the
 * gesture state, and while refreshing all touches pass through until onRefreshComplete clears both
 * and resets the bars.
 */
package com.briretor.ui.views.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briretor.ui.R;

/**
 * 下拉/上拉刷新容器：头部加载栏、可刷新的视图、底部加载栏纵向排列。
 * 视图到顶时下拉、到底时上拉，拉过加载栏高度后松手即进入刷新并回调 OnRefreshListener2，
 * 数据加载完后调用 onRefreshComplete 收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Divides finger travel into bar height, so a 300 px drag grows the bar to 150 px.
     */
    private static final float FRICTION = 2.0f;

    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private int mTouchSlop;
    /**
     * Height a bar must reach to trigger refresh, 60 dp: at density 2 that is 120 px, so the 150
     * px bar above qualifies.
     */
    private int mRefreshHeight;
    /**
     * Y of the last ACTION_DOWN; every drag distance is measured from here.
     */
    private float mInitialY;
    /** 当前拉动的加载栏，未拉动时为 null */
    private LoadingLayout mPulling;
    /**
     * True from a release over the threshold until onRefreshComplete, blocking new gestures
     * meanwhile.
     */
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderLayout = new LoadingLayout(context, R.string.pull_to_refresh_pull_label,
                R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label);
        mFooterLayout = new LoadingLayout(context, R.string.pull_to_refresh_from_bottom_pull_label,
                R.string.pull_to_refresh_from_bottom_release_label, R.string.pull_to_refresh_from_bottom_refreshing_label);
        // Called from this constructor, before subclass constructors and field initializers run,
        // so an implementation must not depend on subclass fields.
        mRefreshableView = createRefreshableView(context, attrs);
        // Both bars start at height 0 and the refreshable view takes the remaining space through
        // weight 1, so growing a bar shrinks the content area.
        addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新的视图已滚到顶部 */
    protected abstract boolean isReadyForPullStart();

    /** 可刷新的视图已滚到底部 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Either flag may be false, in which case the proxy skips that bar.
     */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return new LoadingLayoutProxy(includeStart ? mHeaderLayout : null, includeEnd ? mFooterLayout : null);
    }

    /**
     * 刷新结束，收起加载栏
     */
    public void onRefreshComplete() {
        // Until the owner calls this after loading, mRefreshing keeps every touch away from the
        // pull logic.
        mRefreshing = false;
        mPulling = null;
        mHeaderLayout.reset();
        mFooterLayout.reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets the child scroll normally when pulling is off or a refresh is
        // running.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                // A new gesture forgets any bar picked by the previous one.
                mPulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                checkPull(ev.getY());
                break;
            default:
                break;
        }
        // Intercepts from the first move that selects a bar; the child then receives ACTION_CANCEL
        // and the rest of the gesture comes to onTouchEvent.
        return mPulling != null;
    }

    /** 拉动超过触摸阈值且视图在顶部/底部时，选定要拉出的加载栏 */
    private void checkPull(float y) {
        // dy is positive for a downward drag; movement within mTouchSlop either way picks nothing,
        // a bar is chosen only if the view sits at that edge and the mode allows it, and an
        // earlier choice is not cleared here.
        float dy = y - mInitialY;
        if (dy > mTouchSlop && mMode.showHeader() && isReadyForPullStart()) {
            mPulling = mHeaderLayout;
        } else if (-dy > mTouchSlop && mMode.showFooter() && isReadyForPullEnd()) {
            mPulling = mFooterLayout;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        // Returning true claims the gesture so that later moves arrive here.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialY = event.getY();
            return true;
        }
        // No bar chosen yet: keep testing each event and consume it regardless.
        if (mPulling == null) {
            checkPull(event.getY());
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                // Height is travel toward the bar divided by FRICTION, clamped at 0 when the
                // finger moves back past the start point.
                int height = (int) Math.max(0, (mPulling == mHeaderLayout ? dy : -dy) / FRICTION);
                // The label switches to the release text once the height reaches mRefreshHeight.
                mPulling.setPullHeight(height, height >= mRefreshHeight);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reads the height last set by setPullHeight; refresh also needs a listener, and
                // without one the bar just collapses.
                if (mPulling.getLayoutParams().height >= mRefreshHeight && mOnRefreshListener != null) {
                    mRefreshing = true;
                    // The bar is pinned at exactly mRefreshHeight while refreshing, whatever the
                    // pulled height was.
                    mPulling.setRefreshing(mRefreshHeight);
                    if (mPulling == mHeaderLayout) {
                        mOnRefreshListener.onPullDownToRefresh(this);
                    } else {
                        mOnRefreshListener.onPullUpToRefresh(this);
                    }
                } else {
                    mPulling.reset();
                    mPulling = null;
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * 加载栏：箭头图、进度、提示文字、最后更新时间
     */
    static class LoadingLayout extends FrameLayout implements ILoadingLayout {

        private ImageView mImage;
        private View mProgress;
        private TextView mText;
        private TextView mSubText;
        private CharSequence mPullLabel;
        private CharSequence mReleaseLabel;
        private CharSequence mRefreshingLabel;

        /**
         * Both bars inflate the same layout and differ only in their three labels.
         */
        LoadingLayout(Context context, int pullLabel, int releaseLabel, int refreshingLabel) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
            mImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
            mProgress = findViewById(R.id.pull_to_refresh_progress);
            mText = (TextView) findViewById(R.id.pull_to_refresh_text);
            mSubText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
            mPullLabel = context.getString(pullLabel);
            mReleaseLabel = context.getString(releaseLabel);
            mRefreshingLabel = context.getString(refreshingLabel);
            // Runs before the bar is added to its parent, while getLayoutParams is still null,
            // which reset checks for.
            reset();
        }

        /**
         * Changes the existing layout params in place and requests layout so the new height takes
         * effect.
         */
        void setPullHeight(int height, boolean release) {
            getLayoutParams().height = height;
            mText.setText(release ? mReleaseLabel : mPullLabel);
            requestLayout();
        }

        void setRefreshing(int height) {
            getLayoutParams().height = height;
            mText.setText(mRefreshingLabel);
            mImage.setVisibility(GONE);
            mProgress.setVisibility(VISIBLE);
            requestLayout();
        }

        void reset() {
            if (getLayoutParams() != null) {
                getLayoutParams().height = 0;
                requestLayout();
            }
            mText.setText(mPullLabel);
            mImage.setVisibility(VISIBLE);
            mProgress.setVisibility(GONE);
        }

        @Override
        public void setLoadingDrawable(Drawable imageDrawable) {
            mImage.setImageDrawable(imageDrawable);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            // Shows the text at once; the refreshing and release setters only store their label
            // for the next state change.
            mPullLabel = pullLabel;
            mText.setText(pullLabel);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            mRefreshingLabel = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            mReleaseLabel = releaseLabel;
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mSubText.setText(label);
            // A null label hides the sub text row.
            mSubText.setVisibility(label == null ? GONE : VISIBLE);
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            mText.setTypeface(tf);
        }
    }

    /**
     * 把设置同时交给头部和/或底部加载栏
     */
    private static class LoadingLayoutProxy implements ILoadingLayout {

        /**
         * Holds the start bar first and the end bar second; absent bars are null and every setter
         * skips them.
         */
        private final ILoadingLayout[] mLayouts;

        LoadingLayoutProxy(ILoadingLayout start, ILoadingLayout end) {
            mLayouts = new ILoadingLayout[]{start, end};
        }

        @Override
        public void setLoadingDrawable(Drawable imageDrawable) {
            for (ILoadingLayout l : mLayouts) if (l != null) l.setLoadingDrawable(imageDrawable);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            for (ILoadingLayout l : mLayouts) if (l != null) l.setPullLabel(pullLabel);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            for (ILoadingLayout l : mLayouts) if (l != null) l.setRefreshingLabel(refreshingLabel);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            for (ILoadingLayout l : mLayouts) if (l != null) l.setReleaseLabel(releaseLabel);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            for (ILoadingLayout l : mLayouts) if (l != null) l.setLastUpdatedLabel(label);
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            for (ILoadingLayout l : mLayouts) if (l != null) l.setTextTypeface(tf);
        }
    }
}
