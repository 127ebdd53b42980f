/*
 * Pager adapter for period-cycle labels, where text alpha and color mark the selected cycle.
 * setPeriods loads the list, reversed under RTL layouts, and makes the pager rebuild every page.
 * instantiateItem keeps each live label in itemViews, and destroyItem removes it.
 * setSelectedPosition restyles every live label, giving the selected one selectedColor at full
 * alpha and the rest normalColor at 0.66. updateScrollAlpha cross-fades the selected label and its
 * neighbour during a drag, using alphaFor.
 */
package com.quavolix.calendar.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.PeriodAnalysisCalculateModel;
import com.quavolix.calendar.util.BitmapRtlUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeriodAnalysisTimeAdapter extends PagerAdapter {

    private ArrayList<PeriodAnalysisCalculateModel> periods;
    private int normalColor;
    private int selectedColor;
    /**
     * -1 means nothing is selected yet.
     */
    private int selectedPosition = -1;
    private HashMap<Integer, View> itemViews;

    public PeriodAnalysisTimeAdapter() {
        itemViews = new HashMap<>();
        normalColor = SkinManager2.getInstance().getColor(R.color.black_d);
        selectedColor = SkinManager2.getInstance().getColor(R.color.red_bt);
        periods = new ArrayList<>();
    }

    private float alphaFor(float progress) {
        // Maps progress 0..1 onto alpha 0.66..1.0; for example, 0.5 gives 0.34 * 0.5 + 0.66 =
        // 0.83.
        return 0.33999997f * progress + 0.66f;
    }

    private int interpolate(int start, int end, float progress) {
        // Linear step from start to end, truncated toward zero: from 0 to 255 at 0.5 gives 127.
        return (int) (start + (end - start) * progress);
    }

    /**
     * Blends each RGB channel separately from normalColor to selectedColor; Color.rgb makes the
     * result fully opaque.
     */
    private int blendColor(float progress) {
        int startR = Color.red(normalColor);
        int startG = Color.green(normalColor);
        int startB = Color.blue(normalColor);

        int endR = Color.red(selectedColor);
        int endG = Color.green(selectedColor);
        int endB = Color.blue(selectedColor);

        int blendedR = interpolate(startR, endR, progress);
        int blendedG = interpolate(startG, endG, progress);
        int blendedB = interpolate(startB, endB, progress);

        return Color.rgb(blendedR, blendedG, blendedB);
    }

    private boolean isSelected(int position) {
        return selectedPosition - position == 0;
    }

    private void setItemAlpha(View item, float alpha) {
        applyItemStyle(item, alpha, false, -1);
    }

    private void applyItemStyle(View item, float alpha, boolean changeColor, int color) {
        // Positions without a live view are skipped, so styling an off-screen page does nothing.
        if (item == null) {
            return;
        }
        TextView text = (TextView) item.findViewById(R.id.period_analysis_item_tv);
        text.setAlpha(alpha);
        if (changeColor) {
            text.setTextColor(color);
        }
    }

    /**
     * Only the stored colors change; live labels keep their old colors until setSelectedPosition
     * restyles them.
     */
    public void refreshColors() {
        normalColor = SkinManager2.getInstance().getColor(R.color.black_d);
        selectedColor = SkinManager2.getInstance().getColor(R.color.red_bt);
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
        itemViews.remove(position);
    }

    public PeriodAnalysisCalculateModel getItem(int position) {
        if (position < 0 || position >= periods.size()) {
            return null;
        }
        return periods.get(position);
    }

    public ArrayList<PeriodAnalysisCalculateModel> getItems() {
        return periods;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    public int getCount() {
        return periods == null ? 0 : periods.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public int getNormalColor() {
        return normalColor;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = ViewFactory.from(collection.getContext()).getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_period_analysis_time_item, null);
        collection.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView text = (TextView) view.findViewById(R.id.period_analysis_item_tv);
        // Every new label starts in selectedColor at its layout alpha, until setSelectedPosition
        // applies the real styling.
        text.setTextColor(selectedColor);
        itemViews.put(position, view);
        PeriodAnalysisCalculateModel period = periods.get(position);
        // A lone period with no start date gets a hidden page instead of a label.
        if (period.periodStartCalendar == null && periods.size() == 1) {
            view.setVisibility(View.GONE);
        } else {
            text.setText(period.getPeriodCycleWithoutZeroFill());
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object item) {
        return view == item;
    }

    public void updateScrollAlpha(int position, float positionOffset, int positionOffsetPixels) {
        // When the selected page is the left one of the drag, it fades as the next page brightens:
        // at offset 0.25 the selected page gets 0.915 and the next gets 0.745.
        if (isSelected(position)) {
            View view = itemViews.get(selectedPosition);
            setItemAlpha(view, alphaFor(1.0f - positionOffset));
            if (selectedPosition < getCount() - 1) {
                View nextView = itemViews.get(selectedPosition + 1);
                setItemAlpha(nextView, alphaFor(positionOffset));
            }
        } else {
            // Otherwise the drag involves the page before the selected one: the selected label
            // brightens with the offset and the previous one fades.
            View view = itemViews.get(selectedPosition);
            setItemAlpha(view, alphaFor(positionOffset));
            if (selectedPosition > 0) {
                View pView = itemViews.get(selectedPosition - 1);
                setItemAlpha(pView, alphaFor(1.0f - positionOffset));
            }
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        for (Map.Entry<Integer, View> entry : itemViews.entrySet()) {
            if (entry.getKey() != position) {
                // Unselected labels drop to alpha 0.66 in normalColor; the selected one gets 1.0
                // in selectedColor.
                applyItemStyle(entry.getValue(), alphaFor(0), true, normalColor);
            } else {
                applyItemStyle(entry.getValue(), alphaFor(1), true, selectedColor);
            }
        }
    }

    public void setPeriods(List<PeriodAnalysisCalculateModel> periodList) {
        this.periods.clear();
        if (periodList != null) {

            // Under a right-to-left layout the list is copied in reverse, so pager position 0
            // holds the last period given.
            if (BitmapRtlUtil.Companion.isRtlLayout()) {
                for (int i = periodList.size() - 1; i >= 0; i--) {
                    periods.add(periodList.get(i));
                }
            } else {
                periods.addAll(periodList);
            }
        }
        notifyDataSetChanged();
    }
}
