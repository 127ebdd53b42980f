/*
 * Draws a row of tabs, one TextView per ViewPager page, inside a horizontal scroll view, with an
 * indicator under the current tab that slides as the pager moves. setViewPager attaches a
 * PageListener and builds the tabs. On each scroll callback the listener records the position and
 * offset, scrolls the strip to follow the tab, redraws, and forwards the callback to the optional
 * delegate listener. onDraw turns the recorded position and offset into indicator edges. A tab tap
 * hands a closure to AspectJFix's click advice, and handleClick moves the pager.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * ViewPager 的标签条：第 0 个子视图是放标签（TextView，文字取自 getPageTitle）的 LinearLayout；
 * 选中页下面画指示条，isShowLine 时底部再画一条分隔线。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * This is the only child of the scroll view. notifyDataSetChanged adds only TextViews to it,
     * which the cast in setTextColor relies on.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Written by notifyDataSetChanged and onPageScrolled but not by onPageSelected, so the
     * indicator follows scroll callbacks.
     */
    private int currentPosition;
    /**
     * Fraction of the way from currentPosition to the next page, as the pager reports it.
     */
    private float currentPositionOffset;
    private boolean isShowLine;
    private boolean shouldExpand;
    private boolean indicatorinFollower;
    private int indicatorColor = 0xFFFF5073;
    private int lineColor = 0x1A000000;
    private int textColor = Color.DKGRAY;
    private final int indicatorHeight;
    private final int lineHeight;
    private final int tabPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to at least the strip's width, which the weight-1
        // tabs of expand mode need in order to share it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator and line would never be
        // painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        // At density 1, 0.5dp truncates to 0, so the max keeps the line at least 1px.
        lineHeight = Math.max(1, (int) (0.5f * density));
        tabPadding = (int) (16 * density);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        // Builds the tabs now; if the pager has no adapter yet, this returns and the strip stays
        // empty.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setIsShowLine(boolean isShowLine) {
        this.isShowLine = isShowLine;
        invalidate();
    }

    /** 标签平分整行宽度。 */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /** 指示条只有文字那么宽。 */
    public void setIndicatorinFollower(boolean indicatorinFollower) {
        this.indicatorinFollower = indicatorinFollower;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(textColor);
        }
    }

    /**
     * Called only from setViewPager and setShouldExpand. It does nothing while the pager or its
     * adapter is null. Each tab gets its page title, 15sp text, 16dp side padding and a click
     * listener bound to its index. In expand mode, width 0 with weight 1 splits the row evenly;
     * otherwise each tab wraps its text.
     */
    private void notifyDataSetChanged() {
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextColor(textColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new TabStripClickAspect(this, i));
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Syncs the indicator with the page the pager already shows, before any scroll callback
        // arrives.
        currentPosition = pager.getCurrentItem();
    }

    /**
     * Returns the indicator's left and right x under a tab, in tab-row coordinates. With
     * indicatorinFollower it keeps the tab's centre but narrows to the measured text width: a tab
     * from 100 to 260 holding 60px of text gives 150 to 210.
     */
    private float[] indicatorBounds(int position) {
        View tab = tabsContainer.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (indicatorinFollower && tab instanceof TextView) {
            float textWidth = ((TextView) tab).getPaint().measureText(String.valueOf(((TextView) tab).getText()));
            float center = (left + right) / 2;
            left = center - textWidth / 2;
            right = center + textWidth / 2;
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (isShowLine) {
            paint.setColor(lineColor);
            canvas.drawRect(0, height - lineHeight, tabsContainer.getWidth(), height, paint);
        }
        // With no tabs there is nothing to place the indicator under, but the bottom line above
        // has already been drawn.
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        float[] bounds = indicatorBounds(currentPosition);
        // Moves each edge linearly toward the next tab's edge: 0..100 with next 100..220 at offset
        // 0.5 gives 50..160. The last tab has no next tab, so this check keeps getChildAt in
        // range.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            float[] next = indicatorBounds(currentPosition + 1);
            bounds[0] += (next[0] - bounds[0]) * currentPositionOffset;
            bounds[1] += (next[1] - bounds[1]) * currentPositionOffset;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(bounds[0], height - indicatorHeight, bounds[1], height, paint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Centres the tab's midpoint, shifted by the scrolled fraction of its width. A tab
                // at 300 with width 100, offset 0.5 and a 400px strip gives 300 + 50 - 200 + 50 =
                // 200.
                smoothScrollTo(tab.getLeft() + (int) (tab.getWidth() * positionOffset) - getWidth() / 2 + tab.getWidth() / 2, 0);
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }

    /** 点标签翻到那一页。 */
    public static class TabStripClickAspect implements OnClickListener {
        /**
         * Built once per class in the static block below; it describes onClick, with its View
         * parameter and void return, for the join point each click creates.
         */
        private static final JoinPoint.StaticPart ajc$tjp_0;
        final PagerSlidingTabStrip strip;
        final int position;

        static {
            Factory factory = new Factory("PagerSlidingTabStrip.java", TabStripClickAspect.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", TabStripClickAspect.class.getName(), "android.view.View", "v", "", "void"), 0);
        }

        TabStripClickAspect(PagerSlidingTabStrip strip, int position) {
            this.strip = strip;
            this.position = position;
        }

        /**
         * Sets the pager last given to setViewPager to this listener's tab index.
         */
        static void handleClick(TabStripClickAspect listener, View view, JoinPoint joinPoint) {
            listener.strip.pager.setCurrentItem(listener.position);
        }

        @Override
        public void onClick(View view) {
            // Each click makes a fresh JoinPoint for this listener and view. It passes AspectJFix
            // a closure over the listener, view and join point, and any Throwable from the advice
            // is rethrown wrapped in a RuntimeException.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            try {
                AspectJFix.aspectOf().aroundOnClick(new TabStripClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw new RuntimeException(throwable);
            }
        }
    }
}
