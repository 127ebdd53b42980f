/*
 * Keeps a list of tab entities and rebuilds one equally wide TextView per entity from it. Each
 * view carries its index as a tag and a click handler that routes taps to onTabClick. currentTab
 * is the shared state. updateTabSelection recolors titles and swaps the top icons to match it, and
 * dispatchDraw draws a fixed-width bar under that tab, on top of the children.
 */
package com.velmefen.seeyou.ui.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of equally wide tabs built from CustomTabEntity items (title, and an icon above it when
 * the entity gives one). The current tab's title is highlighted and underlined by an indicator;
 * a tap selects the tab and tells the OnTabSelectListener (onTabReselect for the current one).
 */
public class CommonTabLayout extends LinearLayout {

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int TEXT_SELECT_COLOR = 0xFFFF5073;

    /**
     * The layout keeps its own copy, so later changes to the caller's list have no effect until
     * setTabData is called again.
     */
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentTab;
    private float indicatorHeight;
    private float indicatorWidth;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(TEXT_SELECT_COLOR);
        indicatorHeight = dp(2);
        indicatorWidth = dp(20);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        if (tabEntitys == null || tabEntitys.size() == 0) {
            // A null or empty list throws and leaves the current tabs unchanged.
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        tabEntities.clear();
        tabEntities.addAll(tabEntitys);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // All children are removed, including any inflated from XML, before the tabs are rebuilt.
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            CustomTabEntity entity = tabEntities.get(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(entity.getTabTitle());
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // onTabClick casts this tag back to Integer, so every tab view needs it.
            tab.setTag(i);
            tab.setOnClickListener(new CommonTabLayout$TabClickAspect(this));
            // Zero width with weight 1 shares the width equally. Example: 360 px with 4 tabs gives
            // 90 px each, ignoring padding.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Shrinking the data resets the selection. Example: tab 4 selected with 3 new entities
        // gives tab 0. A negative value is not reset.
        if (currentTab >= tabEntities.size()) {
            currentTab = 0;
        }
        updateTabSelection(currentTab);
    }

    /**
     * A tap on a tab view built by notifyDataSetChanged.
     */
    void onTabClick(View tab) {
        int position = (Integer) tab.getTag();
        if (currentTab != position) {
            // The selection is updated before the listener runs, so getCurrentTab already returns
            // the new tab inside onTabSelect.
            setCurrentTab(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof TextView)) continue;
            TextView tab = (TextView) child;
            boolean selected = i == position;
            tab.setTextColor(selected ? TEXT_SELECT_COLOR : TEXT_COLOR);
            // Children past the end of the entity list keep their icons.
            if (i < tabEntities.size()) {
                CustomTabEntity entity = tabEntities.get(i);
                int icon = selected ? entity.getTabIconSelected() : entity.getTabIconUnselected();
                // The icon goes in the top slot, above the title. A resource id of 0 means no
                // drawable there.
                tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            }
        }
    }

    /**
     * There is no range check. An out-of-range value leaves every title unselected and
     * dispatchDraw draws no bar.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabSelection(currentTab);
        invalidate();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabEntities.size();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bar is drawn after the children so that it sits over them.
        super.dispatchDraw(canvas);
        if (isInEditMode() || currentTab < 0 || currentTab >= getChildCount()) {
            return;
        }
        View tab = getChildAt(currentTab);
        // Example: a tab from 90 to 180 has its center at 135. At density 2, the 20 dp bar is 40
        // px wide and runs from 115 to 155.
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        // The bar sits on top of the bottom padding, not at the very edge of the view.
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(center - indicatorWidth / 2f, bottom - indicatorHeight,
                center + indicatorWidth / 2f, bottom, indicatorPaint);
    }
}
