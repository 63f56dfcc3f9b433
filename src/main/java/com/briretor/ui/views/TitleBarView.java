/*
 * Custom title bar that inflates its layout into itself and, once inflation is finished, looks up
 * its buttons, icons, title text and several overlay panels for error and empty states. Callers
 * configure the left and right sides with text buttons or icon images. Each is visible only when
 * given non-empty text or a positive resource id. For error types 0 to 2, exactly one of three
 * error panels is shown. The separate empty view is shown and hidden on its own, and hideErrorView
 * clears all four.
 */
package com.briretor.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretor.ui.R;

/**
 * 自定义ActionBar
 * 
 */
public class TitleBarView extends RelativeLayout {

    // 没有数据
    public static final int ERROR_VIEW_TYPE_EMPTY = 0;
    // 网络错误
    public static final int ERROR_VIEW_TYPE_NET = 1;
    // 无数据
    public static final int ERROR_VIEW_TYPE_MSG = 2;
    // 空内容
    public static final int ERROR_VIEW_TYPE_CONTENT_EMPTY = 3;

    /**
     * The child views below are null until onFinishInflate runs, so the setters that touch them
     * need that to have happened first.
     */
    private TextView tv_title;
    private Button bt_right;
    private Button bt_left;
    /**
     * Protected so subclasses can reach the right icon and the action bar directly.
     */
    protected ImageView iv_right;
    private ImageView iv_left;
    // or please overwrite onFinishInflate() to get this field
    // 为了统一Btn的查找，在super对其初始化
    protected RelativeLayout rl_action_bar;

    /**
     * Set in initView from getContext and used to resolve string resources in setTitle and
     * showEmptyView.
     */
    private Context mContext;

    /**
     * Panel shown for ERROR_VIEW_TYPE_MSG, with btn_refresh_data as its click target.
     */
    private LinearLayout ll_source_error;

    /**
     * Panel shown for ERROR_VIEW_TYPE_NET, with btn_refresh_net as its click target.
     */
    private LinearLayout ll_net_error;

    private Button btn_refresh_net;

    private Button btn_refresh_data;

    private TextView tv_empty_tips;

    private ImageView iv_empty_icon;
    /**
     * ll_error_empty is the ERROR_VIEW_TYPE_EMPTY panel and takes the click itself, while
     * ll_empty_view is the separate panel filled by showEmptyView.
     */
    private LinearLayout ll_error_empty;
    private LinearLayout ll_empty_view;
    private LinearLayout top_net_error_msg;

    private PopupWindow pop_menu;
    private int mPopMenuWidth;

    private View right_view_more;


    public TitleBarView(Context context) {
        super(context);
        initView();
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化TitleBar
     */
    private void initView() {
        // All three constructors run this, so the title_bar layout is always inflated before any
        // lookup. Passing true for attachToRoot makes its views children of this RelativeLayout.
        mContext = getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.title_bar, this, true);
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the view and its children are inflated, and only from here on do the fields
        // hold views.
        super.onFinishInflate();

        ll_source_error = (LinearLayout) findViewById(R.id.ll_source_error);
        ll_net_error = (LinearLayout) findViewById(R.id.ll_net_error);
        btn_refresh_data = (Button) findViewById(R.id.btn_refresh_data);
        btn_refresh_net = (Button) findViewById(R.id.btn_refresh_net);
        // 网络错误布局
        top_net_error_msg = (LinearLayout) findViewById(R.id.top_net_error_msg);

        bt_left = (Button) findViewById(R.id.title_bar_btn_left);
        bt_right = (Button) findViewById(R.id.title_bar_btn_right);

        iv_left = (ImageView) findViewById(R.id.title_bar_iv_left);
        iv_right = (ImageView) findViewById(R.id.title_bar_iv_right);

        tv_title = (TextView) findViewById(R.id.title_bar_name);

        rl_action_bar = (RelativeLayout) findViewById(R.id.rl_action_bar);

        ll_error_empty = (LinearLayout) findViewById(R.id.ll_error_empty);
        ll_empty_view = (LinearLayout) findViewById(R.id.ll_empty_view);

        iv_empty_icon = (ImageView) findViewById(R.id.iv_empty_icon);
        tv_empty_tips = (TextView) findViewById(R.id.tv_empty_tips);

    }

    /**
     * 获取左侧按钮
     */
    public Button getLeftButton() {
        return bt_left;
    }

    public void setTitle(int str) {
        // getText keeps any styling in the string resource, unlike getString.
        tv_title.setText(mContext.getText(str));
    }

    public void setTitle(String str) {
        tv_title.setText(str);
    }

    public void setRightButtonEnabled(boolean enabled) {
        bt_right.setEnabled(enabled);
    }

    public void setRightButton(int res, View.OnClickListener rl) {
        // The resource id goes through getString and then follows the same empty-text rule as the
        // String overload.
        setRightButton(getResources().getString(res), rl);
    }

    public void setLeftButton(int res, View.OnClickListener rl) {
        setLeftButton(getResources().getString(res), rl);
    }

    public void setRightButton(String rightStr, View.OnClickListener rl) {
        // Empty or null text hides the button but leaves its old listener in place.
        if (!TextUtils.isEmpty(rightStr)) {
            bt_right.setVisibility(View.VISIBLE);
            bt_right.setText(rightStr);
            bt_right.setOnClickListener(rl);
        } else {
            bt_right.setVisibility(View.GONE);
        }

    }

    public void setLeftButton(String leftStr, View.OnClickListener ll) {
        if (!TextUtils.isEmpty(leftStr)) {
            bt_left.setVisibility(View.VISIBLE);
            bt_left.setText(leftStr);
            bt_left.setOnClickListener(ll);
        } else {
            bt_left.setVisibility(View.GONE);
        }
    }

    public void setLeftIcon(int leftIcon, View.OnClickListener ll) {
        // A value of 0 or less hides the icon and also clears its listener, unlike setRightIcon.
        if (leftIcon > 0) {
            iv_left.setVisibility(View.VISIBLE);
            iv_left.setImageResource(leftIcon);
            iv_left.setOnClickListener(ll);
        } else {
            iv_left.setVisibility(View.GONE);
            iv_left.setOnClickListener(null);
        }
    }

    /**
     * titlebar 左侧添加背景图，leftIcon 不大于 0 时隐藏 ImageView
     * 
     * @param leftIcon
     * @param leftBg
     * @param ll
     */
    public void setLeftIcon(int leftIcon, int leftBg, View.OnClickListener ll) {
        if (leftIcon > 0) {
            iv_left.setVisibility(View.VISIBLE);
            iv_left.setImageResource(leftIcon);
            // A background is applied only for a positive id; otherwise any earlier background
            // stays.
            if (leftBg > 0) {
                iv_left.setBackgroundResource(leftBg);
            }
            iv_left.setOnClickListener(ll);
        } else {
            iv_left.setVisibility(View.GONE);
            iv_left.setOnClickListener(null);
        }
    }

    public void setRightIcon(int rightIcon, View.OnClickListener rl) {
        if (rightIcon > 0) {
            iv_right.setVisibility(View.VISIBLE);
            iv_right.setImageResource(rightIcon);
            iv_right.setOnClickListener(rl);
        } else {
            // Hides the icon without clearing the listener, so a hidden icon keeps its old
            // handler.
            iv_right.setVisibility(View.GONE);
        }
    }

    public void showTitleBar(boolean show) {
        // Uses GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * @param type
     * @param l
     */
    public void showErrorView(int type, View.OnClickListener l) {
        showErrorView(type, "", l);
    }

    /**
     * 显示ErrorView
     * 
     * @param type
     * @param msg
     * @param l
     */
    public void showErrorView(int type, String msg, View.OnClickListener l) {
        // Types 0 to 2 each show one of the three error panels and hide the other two.
        // ERROR_VIEW_TYPE_CONTENT_EMPTY and any other value leave all panels as they were, and
        // ll_empty_view is not touched here.
        switch (type) {

            case ERROR_VIEW_TYPE_EMPTY:
                // 没有数据
                ll_error_empty.setVisibility(View.VISIBLE);
                ll_source_error.setVisibility(View.GONE);
                ll_net_error.setVisibility(View.GONE);
                // For the empty type the whole panel is clickable, whereas the net and message
                // types attach the listener to their refresh button.
                ll_error_empty.setOnClickListener(l);
                break;
            case ERROR_VIEW_TYPE_NET:
                // 请检查网络并重新加载~
                ll_error_empty.setVisibility(View.GONE);
                ll_source_error.setVisibility(View.GONE);
                ll_net_error.setVisibility(View.VISIBLE);
                btn_refresh_net.setOnClickListener(l);
                break;
            case ERROR_VIEW_TYPE_MSG:
                ll_error_empty.setVisibility(View.GONE);
                ll_source_error.setVisibility(View.VISIBLE);
                ll_net_error.setVisibility(View.GONE);
                btn_refresh_data.setOnClickListener(l);
            // ERROR_VIEW_TYPE_MSG runs on into this branch, which does nothing more.
            default:
                break;
        }

    }

    public void hideErrorView() {
        ll_error_empty.setVisibility(View.GONE);
        ll_source_error.setVisibility(View.GONE);
        ll_net_error.setVisibility(View.GONE);
        // Also hides the empty view, so one call clears every overlay shown by showErrorView and
        // showEmptyView.
        ll_empty_view.setVisibility(View.GONE);
    }

    /**
     * @param type
     * @param imageResId
     * @param strResId
     * @param l
     */
    public void showEmptyView(int type, int imageResId, int strResId, OnClickListener l) {
        // Resolves the tip text and delegates, so strResId must be a valid string resource or
        // getString throws.
        showEmptyView(type, imageResId, mContext.getResources().getString(strResId), l);
    }

    /**
     * @param type
     * @param imageResId
     * @param tips
     * @param l
     */
    public void showEmptyView(int type, int imageResId, String tips, View.OnClickListener l) {
        // Only the empty-type error panel is hidden here; the net and message panels stay as they
        // were.
        ll_error_empty.setVisibility(View.GONE);
        ll_empty_view.setVisibility(View.VISIBLE);
        tv_empty_tips.setText(tips);
        // The image is set as the icon's background, and the listener attaches to the icon alone,
        // not the whole panel.
        iv_empty_icon.setBackgroundResource(imageResId);
        iv_empty_icon.setOnClickListener(l);
    }

    /**
     * 隐藏空视图
     */
    public void hideEmptyView() {
        ll_empty_view.setVisibility(View.GONE);
    }

}
