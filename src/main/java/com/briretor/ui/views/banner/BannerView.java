/*
 * A RelativeLayout that shows a swipeable image banner with a circle page indicator and can
 * advance pages on a timer. setBannerData replaces the shared entry list and refreshes pager and
 * indicator; the adapter rebuilds every page so images and tags follow the new data. A Handler
 * reposts a runnable every 2000 ms that moves to the next page and wraps to the first. The default
 * touch listener pauses that advance while a finger is down and reports short, nearly still taps
 * to the click listener with the current entry. Auto-advance is cancelled on detach and restarted
 * on attach from the last flag given to startBannerAutoSHow.
 */
package com.briretor.ui.views.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briretor.ui.R;
import com.briretor.ui.entity.BannerEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageLoaderUtil;
import com.briretor.ui.views.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private static final int BANNER_AUTO_SHOW_DELAY_TIME = 2000;
    private Context mContext;
    private ViewGroup sm_banner_view_container;
    private LayoutInflater mInflater;
    private DisplayImageOptions mImageOptions;
    private ImageLoader mImageLoader;
    private BannerViewPager banner_view_pager;
    private CirclePageIndicator banner_view_pager_indicator;
    /**
     * Entry list shared by the adapter, the auto-advance runnable and click handling;
     * setBannerData refills it in place, so all of them keep the same reference.
     */
    private List<BannerEntity> mBannerVO = new ArrayList<BannerEntity>();
    private BannerPagerAdapter banner_pager_adapter;
    private ViewGroup banner_view_group;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so the
     * runnable runs on that thread.
     */
    private Handler viewPagerAutoHandler = new Handler();
    /**
     * Cleared by the touch listener while a finger is down; the runnable then skips the page
     * change but still reposts itself.
     */
    private boolean isAutoShowBannerContinue = true;
    /**
     * Last value passed to startBannerAutoSHow, read again in onAttachedToWindow to restart or
     * keep off the timer.
     */
    private boolean isAutoShow;
    private PageViewDefaultTouchListener mDefaultTouchListener = new PageViewDefaultTouchListener();

    public BannerView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        mInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated content is added to this view and the call returns
        // this view itself, so the lookups below search this layout.
        banner_view_group = (ViewGroup) mInflater.inflate(R.layout.ac_banner_layout,
                this, true);
        sm_banner_view_container = (ViewGroup) banner_view_group
                .findViewById(R.id.sm_banner_view_container);
        banner_view_pager = (BannerViewPager) banner_view_group
                .findViewById(R.id.banner_view_pager);

        banner_view_pager_indicator = (CirclePageIndicator) banner_view_group
                .findViewById(R.id.banner_view_pager_indicator);

        banner_pager_adapter = new BannerPagerAdapter();
        banner_view_pager.setAdapter(banner_pager_adapter);

        // The indicator is bound only after the adapter is set, so it sees a pager that already
        // has its pages.
        banner_view_pager_indicator.setViewPager(banner_view_pager);
        banner_view_pager_indicator.setStrokeColor(getResources().getColor(R.color.pager_indicator_stroke_color));
        banner_view_pager_indicator.setFillColor(getResources().getColor(R.color.pager_indicator_selected_color));
        // Registered on the indicator, which forwards the page changes it receives from the pager
        // to this view.
        banner_view_pager_indicator.setOnPageChangeListener(this);
        // setViewPagerOnTouchListener replaces this listener, which also drops the pause-on-touch
        // and the click detection.
        banner_view_pager.setOnTouchListener(mDefaultTouchListener);
    }

    /**
     * The list is cleared before copying, so null or empty input leaves the banner with no pages.
     * The indicator is shown only for more than one entry: 1 entry hides it, 3 show it.
     */
    public void setBannerData(List<BannerEntity> BannerInfos) {
        mBannerVO.clear();
        if (null != BannerInfos && !BannerInfos.isEmpty()) {
            mBannerVO.addAll(BannerInfos);
        }
        banner_view_pager.getAdapter().notifyDataSetChanged();
        banner_view_pager_indicator.notifyDataSetChanged();
        banner_view_pager_indicator.setVisibility(mBannerVO.size() > 1 ? VISIBLE : GONE);
    }


    /**
     * 是否显示
     * @param show
     */
    public void showBannerView(boolean show) {
        if (show) {
            sm_banner_view_container.setVisibility(VISIBLE);
        } else {
            sm_banner_view_container.setVisibility(GONE);
        }
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }



    private class BannerPagerAdapter extends PagerAdapter {


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a fresh ImageView; FIT_XY stretches the image to fill the page
            // whatever its aspect ratio.
            ImageView iv = new ImageView(BannerView.this.getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            if (mBannerVO.size() >= position) {
                // The entry's relative imgUrl is joined to a fixed host; an empty imgUrl shows the
                // loading placeholder instead, and the same drawable is given to the loader for
                // loading and failure.
                String imgName = "http://www.banner-host.example:8086/"+mBannerVO.get(position).imgUrl;
                if (TextUtils.isEmpty(mBannerVO.get(position).imgUrl)) {
                    iv.setImageResource(R.drawable.icon_image_loading);
                } else {
                    ImageLoaderUtil.loadImage(mContext, iv, imgName, R.drawable.icon_image_loading, R.drawable.icon_image_loading);
                }
            }
            // The entry is kept as the view's tag, and the view itself is returned as the page key
            // that isViewFromObject compares by identity.
            iv.setTag(mBannerVO.get(position));
            container.addView(iv);
            return iv;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns only ImageViews, so every page object is removed here.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return mBannerVO == null ? 0 : mBannerVO.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is made again after notifyDataSetChanged, so new entries replace the old
            // images and tags.
            return POSITION_NONE;
        }
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    public ViewPager getViewPager() {
        return banner_view_pager;
    }

    public int getPagerSize() {
        // Page count equals the number of entries, so it is 0 before any data is set.
        return banner_pager_adapter == null ? 0 : banner_pager_adapter.getCount();
    }

    public void setCurrentPager(int index) {
        setCurrentPager(index, true);
    }

    public void setCurrentPager(int index, boolean smoothScroll) {
        banner_view_pager.setCurrentItem(index, smoothScroll);
    }

    public int getCurrentItem() {
        return banner_view_pager.getCurrentItem();
    }

    public void setViewPagerOnTouchListener(View.OnTouchListener l) {
        banner_view_pager.setOnTouchListener(l);
    }

    public void setViewPagerOnClickListener(OnPageViewItemClickListener l) {
        // Called only from preformViewPageClick; with no listener set, taps are ignored.
        mPageViewClickListener = l;
    }

    /**
     * start AutoShow
     */
    public void startBannerAutoSHow(boolean show) {
        // Clearing pending posts before posting keeps a single runnable chain alive; calling this
        // twice without clearing would start two chains and advance twice per period.
        isAutoShow = show;
        // always remove all pending callbacks and messages first
        viewPagerAutoHandler.removeCallbacksAndMessages(null);

        if (show) {
            viewPagerAutoHandler.postDelayed(BannerPageAutoChangeRunnable, BANNER_AUTO_SHOW_DELAY_TIME);
        }
    }

    /**
     * auto show banner runnable
     */
    private Runnable BannerPageAutoChangeRunnable = new Runnable() {
        @Override
        public void run() {

            // Each run reposts itself, so the chain continues until the handler is cleared, even
            // while paused or with no pages.
            int size = getPagerSize();

            if (isAutoShowBannerContinue && size > 0) {
                // Wraps after the last page: with 3 pages and current item 2, next is 3, equal to
                // size, so it becomes 0. The jump back to 0 is not animated, while steps like 0 to
                // 1 scroll smoothly.
                int nextPageNum = getCurrentItem() + 1;
                if (nextPageNum == size) {//if next equals list size then we have to go first page
                    nextPageNum = 0;
                }
                setCurrentPager(nextPageNum, (nextPageNum != 0));
            }

            viewPagerAutoHandler.postDelayed(this, BANNER_AUTO_SHOW_DELAY_TIME);
        }
    };


    public void stopBannerAutoSHow() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto show that ran when the banner was detached starts again.
        startBannerAutoSHow(isAutoShow);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending step is dropped so the runnable stops reposting while detached.
        viewPagerAutoHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Tracks one gesture at a time: ACTION_DOWN stores position and time, down and move pause
     * auto-advance, and up or any other action such as cancel resumes it.
     */
    public class PageViewDefaultTouchListener implements OnTouchListener {
        private int xpos = 0;
        private int ypos = 0;
        private long time;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    xpos = (int) event.getX();
                    ypos = (int) event.getY();
                    time = System.currentTimeMillis();
                    isAutoShowBannerContinue = false;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    isAutoShowBannerContinue = false;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    int tmpx = (int) event.getX() - xpos;
                    int tmpy = (int) event.getY() - ypos;
                    // a short touch with little movement counts as a click
                    if (Math.abs(tmpx) < 10 && Math.abs(tmpy) < 10) {
                        // A tap counts as a click when it moves under 10 px on both axes and ends
                        // within 1500 ms; e.g. down at (100,50), up at (105,48) after 300 ms gives
                        // dx 5 and dy -2, so it clicks.
                        int TIME_MIN = 1500;
                        if (Math.abs(time - System.currentTimeMillis()) < TIME_MIN) {
                            preformViewPageClick();
                        }
                    }
                    isAutoShowBannerContinue = true;
                    break;
                }
                default: {
                    isAutoShowBannerContinue = true;
                    break;
                }
            }
            // Returning false leaves the event unconsumed, so the pager still gets it and swiping
            // keeps working.
            return false;
        }
    }

    private OnPageViewItemClickListener mPageViewClickListener;

    public interface OnPageViewItemClickListener {
        public void OnItemClick(BannerEntity bi);
    }

    /**
     * Uses the pager's current index into mBannerVO; the bounds check against the page count keeps
     * the lookup inside the list.
     */
    private void preformViewPageClick() {
        if (null != mPageViewClickListener) {
            int position = banner_view_pager.getCurrentItem();
            if (position < getPagerSize()) {
                View view = banner_view_pager.getChildAt(position);

                Log.d("banner", "preformViewPageClick------view----->>" + view+"||||"+position+"||||"+mBannerVO.get(position));
                BannerEntity bannerInfo = mBannerVO.get(position);
                mPageViewClickListener.OnItemClick(bannerInfo);
            }
        }
    }

    /**
     * Each constant pairs a numeric id, spaced by 10 from 10 to 50, with a type string equal to
     * the constant's own name.
     */
    public enum BannerType {

        BANNER_CON_LINK(10, "BANNER_CON_LINK"),
        BANNER_CON_POST(20, "BANNER_CON_POST"),
        BANNER_CON_DOCTOR(30, "BANNER_CON_DOCTOR"),
        BANNER_CON_GROUP_CHAT(40, "BANNER_CON_GROUP_CHAT"),
        ITEM_DETAIL(50, "ITEM_DETAIL"),
        ;
        private int mId;
        private String mType;

        private BannerType(int id, String type) {
            mId = id;
            mType = type;
        }

        public int getId() {
            return mId;
        }

        public String getType() {
            return mType;
        }

    }

}
