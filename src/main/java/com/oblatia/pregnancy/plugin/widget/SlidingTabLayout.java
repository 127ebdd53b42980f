package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.pregnancy_middleware.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.util_seeyou.FontUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 * <p>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or Fragment call
 * {@link #setViewPager(ViewPager)} providing it the ViewPager this layout is being used for.
 * <p>
 * The colors can be customized in two ways. The first and simplest is to provide an array of colors
 * via {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)}. The
 * alternative is via the {@link TabColorizer} interface which provides you complete control over
 * which color is used for any individual position.
 * <p>
 * The views used as tabs can be customized by calling {@link #setTabLayoutIds(int, int)},
 * providing the layout ID of your custom layout.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Allows complete control over the colors drawn in the tab layout. Set with
     * {@link #setCustomTabColorizer(TabColorizer)}.
     */
    public interface TabColorizer {

        /**
         * @return return the color of the indicator used when {@code position} is selected.
         */
        int getIndicatorColor(int position);

        /**
         * @return return the color of the divider drawn to the right of {@code position}.
         */
        int getDividerColor(int position);

    }

    public static final int SKIN_TAB_BACKGROUND = 0;
    public static final int SKIN_TAB_SELECTED_TEXT = 1;
    public static final int SKIN_TAB_TEXT = 2;
    public static final int SKIN_TAB_INDICATOR = 3;

    /**
     * Gap in dp kept left of the selected tab when scrolling in layout styles other than 1 and 3.
     */
    private static final int TAB_SCROLL_OFFSET_DP = 24;

    /**
     * Default Text Size
     */
    private float tabTextSize = 16;

    /**
     * Selected text size
     */
    private float tabTextSelectSize = 0;

    /**
     * 普通文字未选中时文字颜色
     */
    private int tabTextColor = R.color.black_a;

    /**
     * 普通文字选中时文字颜色
     */
    private int tabTextSelectColor = R.color.red_b;

    /**
     * Resource id, resolved through SkinManager2 when tabs are built.
     */
    private int tabTextBackground = R.color.trans_color;

    /**
     * 底部滑动条颜色
     */
    private int indicatorColor = R.color.red_b;

    /**
     * 底部滑动条的高度
     */
    private float indicatorHeight = 2;

    /**
     * 底部滑动条的宽度
     */
    private float indicatorWidth = 0;

    /**
     * 间隔线颜色
     */
    private int dividerColor = 0x00000000;

    /**
     * 在同一个屏幕上显示的Tab的个数
     */
    private float countPerScreen = 4.5f;

    /**
     * 当前页面每个Tab的前后padding (dp)
     */
    private float tabPadding = 12.5f;

    /**
     * Tab布局格式
     */
    private int layoutStyle = 0;

    /**
     * 用于tab 点击回调
     */
    public TabEventListener biListener;
    Context context;
    private int tabLayoutRes;
    private int tabTitleId;
    private final SlidingTabStrip tabStrip;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ViewPager viewPager;
    private int scrollOffset;
    boolean fakeBoldText;
    private boolean allCaps = true;
    /**
     * -1 means no tab has been styled as selected yet, so the first selection resets no earlier
     * tab.
     */
    private int selectedPosition = -1;
    private Typeface normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
    /**
     * Starts as the normal typeface. The constructor swaps in the FontUtil fonts when they are
     * non-null.
     */
    private Typeface selectedTypeface = normalTypeface;
    private List<View> tabViews = new ArrayList<View>();
    boolean smoothScroll = true;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int styleId) {
        super(context, attrs, styleId);
        this.context = context;
        // The 16 default is in dp. Converting it first keeps it in px like the getDimension
        // result, and tabs later set text size in px.
        tabTextSize = DeviceUtils2.dp2px(context, tabTextSize);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
        tabTextSize = array.getDimension(R.styleable.SlidingTabLayout_slidingTabTextSize, tabTextSize);
        tabTextSelectSize = array.getDimension(R.styleable.SlidingTabLayout_slidingTabTextSelectSize, tabTextSelectSize);
        // Text and indicator colors are kept as resource ids, so SkinManager2 resolves them when
        // applied.
        tabTextColor = array.getResourceId(R.styleable.SlidingTabLayout_slidingTabTextColor, tabTextColor);
        tabTextSelectColor = array.getResourceId(R.styleable.SlidingTabLayout_slidingTabTextSelectColor, tabTextSelectColor);
        tabTextBackground = array.getResourceId(R.styleable.SlidingTabLayout_slidingTabTextBackground, tabTextBackground);
        indicatorColor = array.getResourceId(R.styleable.SlidingTabLayout_slidingTabIndicatorColor, indicatorColor);
        // The divider is read as a plain color value, unlike the resource ids above.
        dividerColor = array.getColor(R.styleable.SlidingTabLayout_slidingTabDividerColor, dividerColor);
        layoutStyle = array.getInt(R.styleable.SlidingTabLayout_slidingTabStyle, layoutStyle);
        countPerScreen = array.getFloat(R.styleable.SlidingTabLayout_countPerScreen, countPerScreen);
        indicatorHeight = array.getDimension(R.styleable.SlidingTabLayout_slidingTabIndicatorHight, indicatorHeight);
        indicatorWidth = array.getDimension(R.styleable.SlidingTabLayout_slidingTabIndicatorWidth, indicatorWidth);
        tabPadding = array.getDimension(R.styleable.SlidingTabLayout_slidingTabPadding, tabPadding);
        // All reads happen before recycle, since the array must not be used afterwards.
        array.recycle();
        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Default colorizer. The indicator color is looked up on every call rather than cached.
        // setCustomTabColorizer replaces this.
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
        // Indicator height and width are in dp and converted to px here.
        tabStrip.setBottomBorderThickness(dpToPx(indicatorHeight));
        tabStrip.setBottomWidth(dpToPx(indicatorWidth));
        Typeface typeface = FontUtil.getInstance().getRegularTypeface();
        Typeface typefaceMedium = FontUtil.getInstance().getMediumTypeface();
        if (typeface != null) {
            normalTypeface = typeface;
        }
        if (typefaceMedium != null) {
            selectedTypeface = typefaceMedium;
        }
    }

    /**
     * Rounds to the nearest pixel, e.g. 2dp at density 2.75 is 5.5, which becomes 6px.
     */
    private int dpToPx(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Needs a pager with an adapter and builds one tab per page. tabViews is cleared here, and
     * setViewPager empties the strip first.
     */
    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final OnClickListener tabClickListener = new TabClickListener();
        if (tabViews != null && !tabViews.isEmpty()) {
            tabViews.clear();
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            // With a custom layout the title is found by tabTitleId. If that fails and the root is
            // a TextView, the root is used.
            if (tabLayoutRes != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = ViewFactory.from(getContext()).getLayoutInflater().inflate(tabLayoutRes, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(tabTitleId);
            }

            if (tabView == null)

            {
                tabView = createDefaultTabView(getContext());
            }

            if (tabTitleView == null && TextView.class.isInstance(tabView))

            {
                tabTitleView = (TextView) tabView;
            }
            // Here tabTitleView must be non-null: the layout needs a TextView with tabTitleId, or
            // must itself be a TextView.
            tabTitleView.setAllCaps(allCaps);
            tabTitleView.setText(adapter.getPageTitle(i));

            tabTitleView.getPaint().setFakeBoldText(fakeBoldText);

            tabView.setOnClickListener(tabClickListener);
            tabViews.add(tabView);
            // Full height. Width wraps content unless the style below changes it.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Style 0 wraps. Style 1 is screen width / countPerScreen, e.g. 1080px / 4.5 = 240px.
            // Style 2 shares the strip equally by weight. Style 3 wraps with tabPadding dp on both
            // sides. Other values act like 0.
            switch (layoutStyle) {
                case 0:
                    break;
                case 1:
                    layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels / countPerScreen);
                    break;
                case 2:
                    layoutParams.width = 0;
                    layoutParams.weight = 1;
                    layoutParams.height = LayoutParams.MATCH_PARENT;
                    break;
                case 3:
                    tabView.setPadding(dpToPx(tabPadding), 0, dpToPx(tabPadding), 0);
                    break;
            }
            // Reserves a bottom margin as tall as the indicator under every tab.
            layoutParams.setMargins(0, 0, 0, dpToPx(indicatorHeight));

            tabView.setLayoutParams(layoutParams);
            // The tab root itself must be a TextView for this cast.
            TextView textView = (TextView) tabView;
            textView.setGravity(Gravity.CENTER);
            // Every tab starts unselected. scrollToTab applies the selected look later.
            SkinManager2.getInstance().setTextColor(textView, tabTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            SkinManager2.getInstance().setBackground(tabView, tabTextBackground);
            tabStrip.addView(tabView);
        }
    }

    /**
     * positionOffset is in pixels. Out-of-range indexes or an empty strip do nothing.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Selection styling is applied only at rest (offset 0). During a drag the previous tab
            // keeps its selected look.
            if (positionOffset == 0) {
                try {
                    SkinManager2.getInstance().setTextColor((TextView) selectedChild, tabTextSelectColor);
                    // A selected size of 0 means the size stays unchanged.
                    if (tabTextSelectSize != 0) {
                        ((TextView) selectedChild).setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSelectSize);
                    }
                    if (selectedTypeface != null) {
                        ((TextView) selectedChild).setTypeface(selectedTypeface);
                    }
                    // Restores the previous tab's color, size and typeface. Reselecting the same
                    // tab skips this.
                    if (selectedPosition >= 0 && selectedPosition != tabIndex) {
                        SkinManager2.getInstance().setTextColor((TextView) tabStrip.getChildAt(selectedPosition), tabTextColor);
                        ((TextView) tabStrip.getChildAt(selectedPosition)).setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                        ((TextView) tabStrip.getChildAt(selectedPosition)).setTypeface(normalTypeface);
                    }
                    selectedPosition = tabIndex;
                } catch (Exception ex) {
                }

            }
            // The scroll target starts at the tab's left edge plus the drag progress in px.
            int extraOffset = selectedChild.getLeft() + positionOffset;

            // The first tab at rest scrolls to 0 with no offset.
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                if (layoutStyle == 1 || layoutStyle == 3) {
                    // Styles 1 and 3 center the tab, e.g. screen 1080, tab 240 gives offset 420,
                    // so scroll x = left − 420.
                    scrollOffset = (context.getResources().getDisplayMetrics().widthPixels - selectedChild.getWidth()) / 2;
                } else {
                    scrollOffset = dpToPx(TAB_SCROLL_OFFSET_DP);
                }
                extraOffset -= scrollOffset;
            }
            // HorizontalScrollView clamps this to its scroll range, so a negative target lands at
            // 0.
            scrollTo(extraOffset, 0);
        }
    }

    /**
     * Can be overridden. populateTabStrip later sets all-caps from allCaps, overriding the true
     * set here.
     */
    protected AppCompatTextView createDefaultTabView(Context context) {
        AppCompatTextView textView = new AppCompatTextView(context);
        textView.setAllCaps(true);
        Typeface typeface = FontUtil.getInstance().getRegularTypeface();
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        return textView;
    }

    /**
     * Reports each built tab with its index to biListener. Does nothing without a listener or
     * before tabs are built.
     */
    public void notifyTabsBound() {
        if (biListener != null)
            for (int i = 0; i < tabViews.size(); i++) {
                View tabView = tabViews.get(i);
                if (tabView != null) {
                    biListener.onTabBound(i, tabView);
                }
            }
    }


    /**
     * Set the custom layout to be inflated for the tab views.
     *
     * @param layoutResId Layout id to be inflated
     * @param textViewId  id of the {@link TextView} in the inflated view
     */
    public void setTabLayoutIds(int layoutResId, int textViewId) {
        tabLayoutRes = layoutResId;
        tabTitleId = textViewId;
    }

    /**
     * Reapplies the selection styling and scroll for the pager's current page once attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Forwards the raw scroll coordinates to biListener.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (biListener != null) {
            biListener.onScrolled(l, t, oldl, oldt);
        }
    }

    /**
     * Only read in populateTabStrip, so it affects tabs built by a later setViewPager.
     */
    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    /**
     * Set the {@link TabEventListener}, used to listen for tap events.
     *
     * @param listener listener for tap events
     */
    public void setBiListener(TabEventListener listener) {
        biListener = listener;
    }

    /**
     * Set the custom {@link TabColorizer} to be used.
     * <p/>
     * If you only require simple customisation then you can use
     * {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)} to achieve
     * similar effects.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    /**
     * Boolean to enable faking bold text on the tab titles
     *
     * @param enabled boolean to enable faking bold text
     */
    public void setFakeBoldText(boolean enabled) {
        // Like allCaps, this applies only to tabs built by a later setViewPager.
        fakeBoldText = enabled;
    }

    public void setIndicatorMargin(int margin) {
        tabStrip.setIndicatorMargin(margin);
    }

    /**
     * Only one listener is kept. It gets every pager callback after the internal handling.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Width is in dp.
     */
    public void setSlidingTabIndicatorWidth(int width) {
        indicatorWidth = width;
        tabStrip.setBottomWidth(dpToPx(indicatorWidth));
    }

    /**
     * fontTypeface must be non-null. A bold request is swapped for FontUtil's medium font when
     * available. It applies from the next selection.
     */
    public void setSlidingTabSelectTypeface(Typeface fontTypeface) {
        selectedTypeface = fontTypeface;
        if (fontTypeface.getStyle() == Typeface.BOLD && FontUtil.getInstance().getMediumTypeface() != null) {
            selectedTypeface = FontUtil.getInstance().getMediumTypeface();
        }
    }

    public void setSlidingTabTypeface(Typeface fontTypeface) {
        normalTypeface = fontTypeface;
    }

    /**
     * Only read when tabs are built, so invalidate alone does not change existing tabs.
     */
    public void setTabPadding(float tabPadding) {
        this.tabPadding = tabPadding;
        invalidate();
    }

    /**
     * Set the {@link ViewPager} to use as the data source for the Tabs. This adds a page change
     * listener to the {@link ViewPager} and builds the tabs from its {@link PagerAdapter}.
     * <p/>
     * Note that you should only set one {@link ViewPager} per {@link SlidingTabLayout}.
     *
     * @param viewPager ViewPager
     */
    public void setViewPager(ViewPager viewPager) {
        // The strip is emptied even for null. Each call adds another InternalPageChangeListener to
        // the pager and removes none.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalPageChangeListener());
            populateTabStrip();
        }
    }

    public void setViewPagerSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    /**
     * Read only in populateTabStrip and scrollToTab, so existing tab widths change only after
     * setViewPager.
     */
    public void setlayoutStyle(int layoutStyle) {
        this.layoutStyle = layoutStyle;
        invalidate();
    }

    /**
     * Interface definition for a callback to be invoked when a tab is touched or scrolled
     */
    public interface TabEventListener {
        /**
         * Callback when an tab is touched/clicked
         *
         * @param position Index of the touched tab
         */
        void onTabSelected(int position, View view);

        void onTabBound(int position, View view);

        void onScrolled(int l, int t, int oldl, int oldt);
    }

    /**
     * {@link ViewPager.OnPageChangeListener} implementation that passes through calls to the original
     * OnPageChangeListener that may be set by the user.
     *
     */
    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Last pager scroll state, used to tell a settled selection from one reached by scrolling.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            tabStrip.setScrollPosition(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // Turns page progress into px of the current tab, e.g. 0.5 of a 300px tab is 150.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only when idle, e.g. setCurrentItem without animation. Otherwise onPageScrolled
            // already moves the strip.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setScrollPosition(position, 0f);
                scrollToTab(position, 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

    /**
     * The click runs through AspectJFix's around advice with a join point. The tab switch itself
     * is in selectTab.
     */
    class TabClickListener implements OnClickListener {
        private static JoinPoint.StaticPart onClickStaticPart;

        private TabClickListener() {
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectJFix.getInstance().aroundOnClick(new TabClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // Rethrows the throwable unchanged, checked ones included, without wrapping.
                throw rethrowUnchecked(throwable);
            }
        }

        // Rethrows any throwable from the around advice without wrapping it
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Finds the clicked tab by identity, moves the pager using smoothScroll, then notifies
         * biListener. A view not in the strip does nothing.
         */
        static final void selectTab(TabClickListener outer, View v, JoinPoint joinPoint) {
            for (int i = 0; i < outer.getOuter().tabStrip.getChildCount(); i++) {
                if (v == outer.getOuter().tabStrip.getChildAt(i)) {
                    outer.getOuter().viewPager.setCurrentItem(i, outer.getOuter().smoothScroll);
                    if (outer.getOuter().biListener != null) {
                        outer.getOuter().biListener.onTabSelected(i, v);
                    }
                    return;
                }
            }
        }

       private SlidingTabLayout getOuter() {
            return SlidingTabLayout.this;
        }

        /**
         * Builds the onClick join point description once, when the class loads.
         */
        private static void initStaticParts() {
            Factory factory = new Factory("SlidingTabLayout.java", TabClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.widget.SlidingTabLayout$TabClickListener", "android.view.View", "v", "", "void"), 499);
        }

        static {
            initStaticParts();
        }
    }
}
