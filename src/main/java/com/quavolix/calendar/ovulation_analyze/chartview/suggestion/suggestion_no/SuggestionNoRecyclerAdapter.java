/*
 * Adapts the SuggestionData list into day columns. Placeholder entries get view type 1 and a
 * zero-width empty item; all other entries get view type 0 and a 50dp-wide SuggestionNoTimeHolder.
 * Binding chooses what the item view shows from the secondary and primary range lists, tints
 * enabled days and flags the final position. The list passed in is kept by reference, so the
 * adapter shows the same list the chart view built.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.suggestion.suggestion_no;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.AppContextHolder;
import app.data.model.RangeInfo;

import com.quavolix.calendar.R;
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.SuggestionData;
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.SuggestionEmptyViewHolder;
import com.quavolix.crsdk.view.roundconer.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SuggestionNoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected LayoutInflater inflater;
    protected List<SuggestionData> items;
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;
    protected Context context;
    private List<String> yValues = new ArrayList<>();
    private int itemSpacing = 0;
    private int endSpacing = 0;


    /**
     * A null list is replaced with an empty one, so getItemCount returns 0 instead of failing.
     */
    public SuggestionNoRecyclerAdapter(Context context, List<SuggestionData> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<String> getYValues() {
        return yValues;
    }

    public void setItemSpacing(int item_spacing) {
        this.itemSpacing = item_spacing;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Type 1 marks the placeholder and type 0 a real day; onCreateViewHolder and onBindViewHolder
     * branch on these two values.
     */
    @Override
    public int getItemViewType(int position) {
        SuggestionData item = items.get(position);
        if (item.isPlaceholder()) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setEndSpacing(int endSpacing) {
        this.endSpacing = endSpacing;
    }

    public void setYValues(List<String> yValues) {
        this.yValues = yValues;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SuggestionData loveData = items.get(position);
        int itemViewType = getItemViewType(position);
        // A placeholder column has no content to bind.
        if (itemViewType == 1) {
            return;
        }
        // Entries without a date are left exactly as the recycled holder last showed them.
        if (loveData.getDate() == null) {
            SuggestionNoTimeHolder timeHolder = (SuggestionNoTimeHolder) holder;
        } else {
            bindTimeHolder(loveData, (SuggestionNoTimeHolder) holder);
            try {
                // True only for position size - 1; any exception from the cast or the setter is
                // ignored, so binding carries on.
                boolean isLatItem = position >= (items.size() - 1);
                if (isLatItem) {
                    ((SuggestionNoTimeHolder) holder).rootLayout.setLastItem(true);
                } else {
                    ((SuggestionNoTimeHolder) holder).rootLayout.setLastItem(false);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Secondary ranges take priority. For example, steps 2 and 3 give showTimes(5); with no
     * secondary ranges but some primary ones it calls showLastOnly; with neither it calls hideAll.
     */
    private void bindTimeHolder(SuggestionData loveData, SuggestionNoTimeHolder holder) {

        ArrayList<RangeInfo> rangeInfos = loveData.getPrimaryItems();
        ArrayList<RangeInfo> ranges = loveData.getSecondaryItems();
        if (ranges == null || ranges.isEmpty()) {
            if (rangeInfos == null || rangeInfos.isEmpty()) {
                holder.contentView.hideAll();
            } else {
                holder.contentView.showLastOnly();
            }
        } else {
            int total = 0;
            for (RangeInfo info : ranges) {
                total += info.getStep();
            }
            holder.contentView.showTimes(total);
        }

        // The background must be set in both branches, otherwise a recycled holder would keep the
        // previous day's tint.
        if (loveData.getEnabled()) {
            holder.rootLayout.setBackgroundColor(Color.parseColor("#1AD1A3FF"));
        } else {
            holder.rootLayout.setBackgroundColor(AppContextHolder.getContext().getResources().getColor(R.color.trans_color));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The 50dp width matches the column width the chart view uses in its scroll math, so
        // changing one requires changing the other.
        int itemWidth = (int) DensityUtil.dip2px(context, 50);
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View inflate = inflater.inflate(R.layout.suggestion_love_no_list_item, parent, false);
            holder = new SuggestionNoTimeHolder(inflate);
            View root = inflate.findViewById(R.id.root);
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.width = itemWidth;
            inflate.setLayoutParams(layoutParams);
        } else {
            View inflate = inflater.inflate(R.layout.suggestion_empty_item, parent, false);
            View root = inflate.findViewById(R.id.root);
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            // A width of 0 keeps the trailing placeholder from taking up horizontal space.
            layoutParams.width = 0;
            inflate.setLayoutParams(layoutParams);
            holder = new SuggestionEmptyViewHolder(inflate);
        }

        return holder;
    }

    /**
     * 点击回调接口
     */
    public interface ItemClickListener {
        void onItemClick(View view, int dx);
    }

    /**
     * 长按回调接口
     */
    public interface ItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
