/*
 * Pager of time-range labels, one per LifeWayModel. The selected label is fully opaque, the others
 * are dimmed, and the two labels involved in a swipe fade smoothly between the two levels.
 * itemViews maps each instantiated position to its view so that setSelectedPosition and
 * onPageScrolled can reach it; destroyItem drops the entry. setItems replaces the list, and
 * because getItemPosition returns POSITION_NONE, every instantiated page is rebuilt.
 */
package com.quavolix.calendar.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.LifeWayModel;
import com.oblatia.framework.skin.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeWayAnalysisTimeAdapter extends PagerAdapter {

    private List<LifeWayModel> items;
    private HashMap<Integer, View> itemViews;
    /**
     * -1 means nothing is selected; with that value onPageScrolled finds no view and changes
     * nothing.
     */
    private int selectedPosition = -1;

    public LifeWayAnalysisTimeAdapter() {
        itemViews = new HashMap<>();
        items = new ArrayList<>();
    }

    private float alphaFor(float factor) {
        float alphaSelected = 1.0f;
        float alphaUnSelected = 0.66f;
        // Maps a factor from 0 to 1 linearly onto 0.66 to 1.0; for example, a factor of 0.5 gives
        // 0.83.
        return alphaUnSelected + ((alphaSelected - alphaUnSelected) * factor);
    }

    private boolean isSelected(int position) {
        return selectedPosition - position == 0;
    }

    private void setItemAlpha(View itemView, float alpha) {
        if (itemView != null) {
            TextView tv = (TextView) itemView.findViewById(R.id.period_analysis_item_tv);
            tv.setAlpha(alpha);
        }
    }

    public LifeWayModel getItem(int position) {
        if (position < 0 || position >= items.size()) return null;
        return items.get(position);
    }

    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // When the scrolled position is the selected one, the user is dragging toward the next
        // page. With selected 2 and offset 0.25, page 2 gets alphaFor(0.75) = 0.915 and page 3
        // gets alphaFor(0.25) = 0.745. Otherwise the selected page takes alphaFor(offset) and the
        // page before it takes alphaFor(1 - offset), so an offset of 0.75 gives them 0.915 and
        // 0.745.
        if (isSelected(position)) {
            setItemAlpha(itemViews.get(selectedPosition), alphaFor(1 - positionOffset));
            if (selectedPosition < getCount() - 1) {
                setItemAlpha(itemViews.get(selectedPosition + 1), alphaFor(positionOffset));
            }
        } else {
            setItemAlpha(itemViews.get(selectedPosition), alphaFor(positionOffset));
            if (selectedPosition > 0) {
                setItemAlpha(itemViews.get(selectedPosition - 1), alphaFor(1 - positionOffset));
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        itemViews.remove(position);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        for (Map.Entry<Integer, View> entry : itemViews.entrySet()) {
            // getKey is unboxed against the int parameter, so this compares values; only views
            // that are currently instantiated are updated.
            if (entry.getKey() != selectedPosition) {
                setItemAlpha(entry.getValue(), alphaFor(0));
            } else {
                setItemAlpha(entry.getValue(), 1f);
            }
        }
    }

    public void setItems(List<LifeWayModel> items) {
        this.items.clear();
        // The entries are copied into the adapter's own list; null leaves that list empty.
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, then added with MATCH_PARENT in both directions. No alpha is
        // set here, so the view keeps its layout's alpha until a selection or scroll update
        // reaches it.
        View itemView = ViewFactory.from(container.getContext()).getLayoutInflater().inflate(R.layout.layout_period_analysis_time_item, null);
        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tv = (TextView) itemView.findViewById(R.id.period_analysis_item_tv);
        itemViews.put(position, itemView);
        tv.setText(items.get(position).getStartToEndTimeStr());
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
