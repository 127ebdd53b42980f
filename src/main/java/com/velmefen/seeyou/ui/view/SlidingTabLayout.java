package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.DeviceUtils2;

/**
 * 滑动标签布局
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** The constant STYLE_WRAP. */
    public static final int STYLE_WRAP = 0;//包裹
    /** The constant STYLE_COUNT_PER_SCREEN. */
    public static final int STYLE_COUNT_PER_SCREEN = 1;// 平均
    /** The constant STYLE_WEIGHTED. */
    public static final int STYLE_WEIGHTED = 2;// 权值
    /** The constant STYLE_PADDED. */
    public static final int STYLE_PADDED = 3;// 衬垫

    /**
     * 允许开发者设置自定义颜色的接口以保持选定指示灯和标签的颜色分隔线.
     */
    public interface TabColorizer {

        /**
         * @param position 选项卡的位置
         *
         * @return 用于此选项卡的指示灯的颜色
         */
        int getIndicatorColor(int position);

        /**
         * @param position 选项卡的位置
         *
         * @return 用于此选项卡后分隔线的颜色
         */
        int getDividerColor(int position);
    }

    /**
     * To be used with {@link ViewPager} to provide a tab indicator component which give constant feedback as to
     * the user's scroll progress.
     * <p>
     * To use the component, simply add it to your view hierarchy. Then call
     * {@link #setViewPager(ViewPager)} providing it the ViewPager this layout is being used for.
     * <p>
     * The colors can be customized in two ways. The first and simplest is to provide an array of colors
     * via {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)}. The
     * alternative is via the {@link TabColorizer} interface which provides you complete control over
     * which color is used for any individual position.
     * <p>
     * The views used as tabs can be customized by calling {@link #setCustomTabView(int, int)},
     * providing the layout ID of your custom layout.
     */
    private ViewPager viewPager;// 视图页面
    /**
     * Receives every pager callback, forwarded after this layout has updated itself.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;// 页面变更侦听器

    private int tabViewLayoutId;// 选项卡视图布局id
    private int tabTextViewId;// 选项卡文本视图id

    private final SlidingTabStrip tabStrip;// 滑动选项卡条
    private float tabTextSize = 16;// 选项卡文本大小
    /**
     * This field and the color fields below it hold color resource ids, resolved through
     * SkinManager2 so skin changes apply.
     */
    private int tabTextColor = R.color.black_a;// 选项卡文本颜色
    private int tabTextSelectColor = R.color.red_b; //选项卡文本选择颜色
    private int tabTextBackground = R.color.trans_color;//文本背景

    private int indicatorColor = R.color.red_b;// 指标颜色
    private float indicatorHeight = 2f;// 指标高度

    /**
     * Unlike the fields above, this holds a resolved color value, not a resource id.
     */
    private int dividerColor = 0;// 分隔线颜色
    private float tabPadding = 20;// 选项卡填充
    private int tabStyle = STYLE_WRAP;// 选项卡样式
    /**
     * With STYLE_COUNT_PER_SCREEN each tab is screen width / countPerScreen, e.g. 1080 px / 4.5 =
     * 240 px.
     */
    private float countPerScreen = 4.5f;// 每个页面的数量

    private int scrollPadding;//滑动条填充
    private static final int EDGE_PADDING_DP = 24;// 边框

    /**
     * -1 means no tab is highlighted yet. scrollToTab restores a previous tab's color only when
     * this is >= 0.
     */
    private int selectedPosition = -1;//选中位置

    Context context;

    /**
     * Instantiates a new Sliding tab layout.
     *
     * @param context the context
     */
    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Sliding tab layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * dp 转换为 px.
     *
     * @param dps the dps
     * @return int
     */
    private int dpToPx(float dps) {
        // Example: density 3 and 24dp give 72 px.
        return Math.round(getResources().getDisplayMetrics().density * dps);
    }

    /**
     * 添加尽可能多的选项卡所需的视图{@link ViewPager}的适配器.
     */
    private void populateTabStrip() {
        // Requires the pager to already have an adapter. One tab is added per page.
        final PagerAdapter adapter = viewPager.getAdapter();// 取得适配器
        final OnClickListener tabClickListener = new TabClickListener();// 选项卡点击侦听器

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            // If tabTextViewId is not found in the custom layout, the tab view itself is used when
            // it is a TextView.
            if (tabViewLayoutId != 0) {
                // 如果提供了自定义选项卡视图布局id族
                tabView = ViewFactory.from(getContext()).getLayoutInflater().inflate(tabViewLayoutId, tabStrip, false);// 填充自定义视图
                tabTitleView = tabView.findViewById(tabTextViewId);// 查找选项卡文本视图
            }
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());// 创建默认标签视图
            }
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            switch (tabStyle) {
                case STYLE_WRAP:
                    break;
                case STYLE_COUNT_PER_SCREEN:
                    // Based on the screen width, not this view's width.
                    layoutParam.width = (int) (context.getResources().getDisplayMetrics().widthPixels / countPerScreen);
                    break;
                case STYLE_WEIGHTED:
                    layoutParam.width = 0;
                    layoutParam.weight = 1;
                    layoutParam.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    break;
                case STYLE_PADDED:
                    ((TextView) tabView).setPadding(dpToPx(tabPadding), 0, dpToPx(tabPadding), 0);
                    break;
            }

            // The bottom margin leaves room for the indicator along the strip's bottom border.
            layoutParam.setMargins(0, 0, 0, dpToPx(indicatorHeight));
            tabView.setLayoutParams(layoutParam);
            // The tab root is cast to TextView unconditionally, so a custom tab layout needs a
            // TextView root.
            TextView tabTextView = (TextView) tabView;
            tabTextView.setGravity(Gravity.CENTER);
            SkinManager2.getInstance().setTextColor(tabTextView, tabTextColor);
            tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            SkinManager2.getInstance().setBackground(tabView, tabTextBackground);
            tabStrip.addView(tabView);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Ignores positions with no tab, e.g. a pager with more pages than tabs, or a call before
        // the tabs are built.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Text colors switch only at rest (offset 0); mid-scroll only the scroll position
            // moves.
            if (positionOffset == 0) {
                try {
                    SkinManager2.getInstance().setTextColor((TextView) selectedChild, tabTextSelectColor);
                    if (selectedPosition >= 0 && selectedPosition != tabIndex) {
                        SkinManager2.getInstance().setTextColor((TextView) tabStrip.getChildAt(selectedPosition), tabTextColor);
                    }
                    selectedPosition = tabIndex;
                } catch (Exception e) {
                    Log.e("SlidingTabLayout", "type error!");
                }
            }
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // The first tab at rest scrolls to 0. Otherwise the scroll backs off by scrollPadding.
            // The centered styles use (screen width - tab width) / 2, e.g. (1080 - 240) / 2 = 420.
            if (tabIndex > 0 || positionOffset > 0) {
                if (tabStyle == STYLE_COUNT_PER_SCREEN || tabStyle == STYLE_PADDED) {
                    scrollPadding = (context.getResources().getDisplayMetrics().widthPixels - selectedChild.getWidth()) / 2;
                } else {
                    scrollPadding = dpToPx(EDGE_PADDING_DP);
                }
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= scrollPadding;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * Create default tab view text view.
     *
     * @param context the context
     * @return the text view
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setAllCaps(true);
        return textView;
    }

    /**
     * Sets custom tab view.
     *
     * @param layoutResId      the layout res id
     * @param textViewId       the text view id
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabTextViewId = textViewId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Restores the highlight and scroll position for the current page when reattached.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Set the custom {@link TabColorizer} to be used.
     * <p>
     * If you only require simple custmisation then you can use
     * 如果只需要简单的自定义然后{@link #setSelectedIndicatorColors(int...)} and
     * {@link #setDividerColors(int...)} to achieve similar effects.
     *
     * @param tabColorizer the tab colorizer
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Sets divider colors.
     *
     * @param colors the colors
     */
    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    /**
     * 注册一个侦听器, {@link SlidingTabLayout} 收到的页面变化回调会转发给它.
     *
     * @param listener 侦听器被调用
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Sets selected indicator colors.
     *
     * @param colors the colors
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Sets tab padding.
     *
     * @param padding the padding
     */
    public void setTabPadding(float padding) {
        tabPadding = padding;
        // Only redraws; existing tabs keep their padding until setViewPager rebuilds them.
        invalidate();
    }

    /**
     * Sets view pager.
     *
     * @param viewPager the view pager
     */
    public void setViewPager(ViewPager viewPager) {
        // Style, padding, custom tab view and colors are read while tabs are built, so set them
        // before calling this.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new PageChangeListener());
            populateTabStrip();
        }
    }

    /**
     * Sets layoutstyle.
     *
     * @param style STYLE_WRAP is 0, STYLE_COUNT_PER_SCREEN is 1, STYLE_WEIGHTED is 2, STYLE_PADDED is 3
     */
    public void setlayoutStyle(int style) {
        tabStyle = style;
        // Existing tabs keep their layout until setViewPager rebuilds them.
        invalidate();
    }

    /**
     * @Description: 滑动监听
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        private int lastScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }

            tabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // Scroll offset is this fraction of the current tab's width, e.g. 0.25 of a 200 px tab
            // gives 50 px.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            lastScrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Acts only when idle, e.g. setCurrentItem without a smooth scroll. During a drag or
            // settle, onPageScrolled already moves the strip.
            if (lastScrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

    /**
     * @Description: 选项卡点击监听
     */
    class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Maps the clicked view back to its page by identity.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);

                    return;
                }
            }
        }

        static void handleClick(TabClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
            listener.onClick(v);
        }
    }

    /**
     * Instantiates a new Sliding tab layout.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        // 设置默认的文字大小为16sp
        tabTextSize = DeviceUtils2.spToPx(context, 16);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
        tabTextSize = a.getDimension(R.styleable.SlidingTabLayout_slidingTabTextSize, tabTextSize);
        tabTextColor = a.getResourceId(R.styleable.SlidingTabLayout_slidingTabTextColor, tabTextColor);
        tabTextSelectColor = a.getResourceId(R.styleable.SlidingTabLayout_slidingTabTextSelectColor, tabTextSelectColor);
        tabTextBackground = a.getResourceId(R.styleable.SlidingTabLayout_slidingTabTextBackground, tabTextBackground);
        indicatorColor = a.getResourceId(R.styleable.SlidingTabLayout_slidingTabIndicatorColor, indicatorColor);
        dividerColor = a.getColor(R.styleable.SlidingTabLayout_slidingTabDividerColor, dividerColor);
        tabStyle = a.getInt(R.styleable.SlidingTabLayout_slidingTabStyle, tabStyle);
        countPerScreen = a.getFloat(R.styleable.SlidingTabLayout_countPerScreen, countPerScreen);
        indicatorHeight = a.getDimension(R.styleable.SlidingTabLayout_slidingTabIndicatorHight, indicatorHeight);

        tabPadding = a.getDimension(R.styleable.SlidingTabLayout_slidingTabPadding, tabPadding);
        a.recycle();

        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to full width when the tabs are narrower, which STYLE_WEIGHTED
        // relies on.
        this.setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The indicator color is resolved at draw time, so skin changes apply. A colorizer set
        // later replaces this one.
        tabStrip.setCustomTabColorizer(new TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return SkinManager2.getInstance().getColor(indicatorColor);
            }

            @Override
            public int getDividerColor(int position) {
                return dividerColor;
            }
        });
        tabStrip.setBottomBorderThickness(dpToPx(indicatorHeight));
    }
}
