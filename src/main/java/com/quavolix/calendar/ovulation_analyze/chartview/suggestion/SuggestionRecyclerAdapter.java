/*
 * Binds SuggestionData items to chart entries: a placeholder item gets a zero-width spacer, any
 * other item a 50dp-wide entry holding yValues.size() - 1 cells. Binding blanks every cell, marks
 * the cell for each primary range, then the cell for each secondary range with its count, choosing
 * cells from the range minimum, and tints the entry when the item is enabled. The cell count is
 * fixed when a holder is created, so setYValues has to come before the list lays out.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.suggestion;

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
import com.quavolix.crsdk.view.roundconer.DensityUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.ArrayList;
import java.util.List;

public class SuggestionRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    protected Context context;
    protected LayoutInflater inflater;
    protected List<SuggestionData> items;
    private List<String> yValues = new ArrayList<>();
    private int itemNum = 0;
    private int columns = 0;

    public List<String> getYValues() {
        return yValues;
    }

    public SuggestionRecyclerAdapter(Context context, List<SuggestionData> data) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.items = data == null ? new ArrayList<SuggestionData>() : data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        itemHeight = (int) DensityUtil.dip2px(context, 40);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Type 1 is the placeholder spacer, type 0 a data entry; onCreateViewHolder and
        // onBindViewHolder branch on these two values.
        final SuggestionData data = items.get(position);
        if (data.isPlaceholder()) {
            return 1;
        }
        return 0;
    }

    public void setItemNum(int num) {
        this.itemNum = num;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setYValues(List<String> yValues) {
        this.yValues = yValues;
    }


    /**
     * Maps a range to a cell from its minimum alone: min 4 or 5 gives cell 0, min 12 gives 2, and
     * min 0 to 3 gives -1; getChildAt returns null for an index out of range, so callers skip such
     * ranges.
     */
    private int columnIndex(int min, int max) {
        return (min / 4) - 1;
    }

    private void bindRow(SuggestionData data, SuggestionTimeHolder holder) {
        ViewGroup group = holder.contentLayout;
        // Hiding every cell first clears states left behind by a recycled holder.
        for (int i = 0; i < group.getChildCount(); i++) {
            SuggestionItemView view = (SuggestionItemView) group.getChildAt(i);
            if (view != null) {
                view.hideAll();
            }
        }
        ArrayList<RangeInfo> map = data.getSecondaryItems();
        ArrayList<RangeInfo> firstMap = data.getPrimaryItems();
        if (firstMap != null) {
            for (int u = 0; u < firstMap.size(); u++) {
                RangeInfo rangeInfo = firstMap.get(u);
                SuggestionItemView view = (SuggestionItemView) group.getChildAt(columnIndex(rangeInfo.getMin(), rangeInfo.getMax()));
                if (view != null) {
                    view.showLastOnly();
                }
            }
        }
        if (map != null) {
            for (int u = 0; u < map.size(); u++) {
                RangeInfo rangeInfo = map.get(u);
                // Secondary ranges run after primary ones, so a cell in both lists ends with the
                // first image and count, since showFirstTwo hides the second image.
                SuggestionItemView view = (SuggestionItemView) group.getChildAt(columnIndex(rangeInfo.getMin(), rangeInfo.getMax()));
                if (view != null) {
                    view.showFirstTwo();
                    // Step 1 uses the singular string, other steps the plural one with the step
                    // filled in.
                    if (rangeInfo.getStep() == 1) {
                        view.timesText.setText(DynamicLangController.getPluginString(R.string.health_golden_tongfang_one_time));
                    } else {
                        view.timesText.setText(DynamicLangController.getPluginFormattedString(R.string.health_golden_tongfang_time, rangeInfo.getStep()));
                    }
                }
            }
        }

        if (data.getEnabled()) {
            // Enabled items get a fixed tint; others get the trans_color resource, which also
            // overwrites a tint left by recycling.
            holder.rowLayout.setBackgroundColor(Color.parseColor("#1AD1A3FF"));
        } else {
            holder.rowLayout.setBackgroundColor(AppContextHolder.getContext().getResources().getColor(R.color.trans_color));
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final SuggestionData data = items.get(position);
        if (getItemViewType(position) != 1) {
            bindRow(data, (SuggestionTimeHolder) holder);
            try {
                // The last two positions skip the right-edge divider: with 10 items, positions 8
                // and 9 get no line.
                if (position >= items.size() - 2) {
                    ((SuggestionTimeHolder) holder).rowLayout.setLastItem(true);
                } else {
                    ((SuggestionTimeHolder) holder).rowLayout.setLastItem(false);
                }
            } catch (Exception e) {

            }
        }
    }

    private int itemHeight = 0;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        int baseWidth = (int) DensityUtil.dip2px(context, 50);
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.suggestion_love_list_item, parent, false);
            ViewGroup.LayoutParams lp = view.findViewById(R.id.root).getLayoutParams();
            lp.width = baseWidth;
            view.setLayoutParams(lp);
            holder = new SuggestionTimeHolder(view);
            SuggestionTimeHolder suggestionTimeHolder = (SuggestionTimeHolder) holder;
            // Existing children are removed, then one 50dp by 40dp cell is added per loop step: 5
            // labels give 4 cells, and an empty label list gives none.
            suggestionTimeHolder.contentLayout.removeAllViews();
            for (int i = 0; i < yValues.size() - 1; i++) {
                SuggestionItemView suggestionItemView = new SuggestionItemView(context);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) DensityUtil.dip2px(context, 50), (int) DensityUtil.dip2px(context, 40));
                suggestionItemView.setLayoutParams(layoutParams);
                suggestionTimeHolder.contentLayout.addView(suggestionItemView);
            }
        } else {
            View v = inflater.inflate(R.layout.suggestion_empty_item, parent, false);
            ViewGroup.LayoutParams lp = v.findViewById(R.id.root).getLayoutParams();
            // Placeholder entries take no width.
            lp.width = 0;
            v.setLayoutParams(lp);

            holder = new SuggestionEmptyViewHolder(v);
        }
        return holder;
    }


    private OnItemClickListener2 itemClickListener;

    public interface OnItemClickListener2 {

        void onItemClick(View view, int position);
    }


    private OnItemLongClickListener itemLongClickListener;

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);

    }

}
