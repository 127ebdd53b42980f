/*
 * Feeds a horizontal RecyclerView with one fixed-width column per LeucorrheaRecord. Records
 * flagged as empty items get view type 1, a 100 dp placeholder column that is never bound. Every
 * other record gets type 0, a 50 dp column whose content row holds the item views. Binding clears
 * every icon in the column, lights at most one child chosen by the record's first text, and tints
 * the column when the record is enabled. Labels must be set before holders are created, because
 * rebuilt columns take their child count from them.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.leucorrhea;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.SuggestionEmptyViewHolder;
import com.quavolix.crsdk.view.roundconer.DensityUtil;
import com.oblatia.sdk.core.DisplayUtils;
import app.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 为RecyclerView 提供View
 */
public class LeucorrheaRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Held by reference, not copied, so later changes by the caller show up on the next count or
     * bind; never null after construction.
     */
    protected List<LeucorrheaRecord> records;
    protected LayoutInflater layoutInflater;
    protected Context context;
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;
    /**
     * Read only when a new column is rebuilt in onCreateViewHolder, so changing labels later
     * leaves existing and recycled columns as they are.
     */
    private List<String> labels = new ArrayList<>();
    private int selectedPosition = 0;
    private int selectedType = 0;


    public LeucorrheaRecyclerAdapter(Context context, List<LeucorrheaRecord> records) {
        this.records = (records != null) ? records : new ArrayList<LeucorrheaRecord>();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * All children are cleared first because holders are recycled and may still show an earlier
     * record's icon. The five known first texts map to children 0 to 4 in order, and any other
     * text or null leaves the column blank. The matched index must exist in contentLayout, since
     * that child is used without a null check. A null record only clears icons and keeps whatever
     * tint the row already had.
     */
    private void bindRecord(LeucorrheaRecord record, final LeucorrheaTimeHolder holder) {
        if (record != null) {
            LinearLayout layout = holder.contentLayout;
            for (int i = 0; i < layout.getChildCount(); i++) {
                LeucorrheaItemView leucorrheaItemView = (LeucorrheaItemView) layout.getChildAt(i);
                if (leucorrheaItemView != null) {
                    leucorrheaItemView.setEmptyBackground();
                }
            }
            if ("发干".equals(record.getFirst())) {
                LeucorrheaItemView dryItemView = (LeucorrheaItemView) layout.getChildAt(0);
                dryItemView.setBackgroundRes(R.drawable.icon_record_leucorrhea_dry);
            } else if ("稠厚".equals(record.getFirst())) {
                LeucorrheaItemView dryItemView = (LeucorrheaItemView) layout.getChildAt(1);
                dryItemView.setBackgroundRes(R.drawable.icon_record_leucorrhea_stiff);
            } else if ("水状".equals(record.getFirst())) {
                LeucorrheaItemView dryItemView = (LeucorrheaItemView) layout.getChildAt(2);
                dryItemView.setBackgroundRes(R.drawable.icon_record_leucorrhea_water);
            } else if ("蛋清状".equals(record.getFirst())) {
                LeucorrheaItemView dryItemView = (LeucorrheaItemView) layout.getChildAt(3);
                dryItemView.setBackgroundRes(R.drawable.icon_record_leucorrhea_egg_white);
            } else if ("乳液状".equals(record.getFirst())) {
                LeucorrheaItemView dryItemView = (LeucorrheaItemView) layout.getChildAt(4);
                dryItemView.setBackgroundRes(R.drawable.icon_record_leucorrhea_emulsion);
            }
            // Enabled records get the fixed tint; all others are reset to the transparent resource
            // color so a recycled column drops a previous tint.
            if (record.getEnabled()) {
                holder.rootLayout.setBackgroundColor(Color.parseColor("#1AD1A3FF"));
            } else {
                holder.rootLayout.setBackgroundColor(AppContextHolder.getContext().getResources().getColor(R.color.trans_color));
            }
        } else {
            LinearLayout layout = holder.contentLayout;
            for (int i = 0; i < layout.getChildCount(); i++) {
                LeucorrheaItemView leucorrheaItemView = (LeucorrheaItemView) layout.getChildAt(i);
                if (leucorrheaItemView != null) {
                    leucorrheaItemView.setEmptyBackground();

                }
            }
        }
    }


    public List<String> getLabels() {
        return labels;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder and onBindViewHolder both branch on this value, so the two must stay
        // in step.
        if (records.get(position).isEmptyItem()) return 1;
        return 0;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    /**
     * 设置标签
     */
    public void setLabels(List<String> labels) {
        this.labels = labels;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        LeucorrheaRecord record = records.get(position);
        // Placeholder holders are left unbound; only type 0 holders can be cast to
        // LeucorrheaTimeHolder.
        if (getItemViewType(position) != 1) {
            this.bindRecord(record, (LeucorrheaTimeHolder) holder);
            try {
                // The last two positions are both flagged: with 10 records, positions 8 and 9 get
                // true and 0 to 7 get false. The flag is set on every bind so a recycled column
                // loses a stale value.
                if (position >= (this.records.size() - 2)) {
                    ((LeucorrheaTimeHolder) holder).rootLayout.setLastItem(true);
                } else {
                    ((LeucorrheaTimeHolder) holder).rootLayout.setLastItem(false);
                }
            } catch (Exception e) {
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //更改itemview 的宽度
        RecyclerView.ViewHolder viewHolder = null;
        // Converted from dp so each data column keeps the same physical width at any screen
        // density.
        int itemWidth = (int) DensityUtil.dip2px(context, 50);
        if (viewType == 0) {
            View layout = this.layoutInflater.inflate(R.layout.leo_list_item, parent, false);
            View rootLayout = layout.findViewById(R.id.root);
            // The root's params object gets the 50 dp width and is then applied to the inflated
            // item, which is laid out at that width.
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            layoutParams.width = itemWidth;
            layout.setLayoutParams(layoutParams);
            LeucorrheaTimeHolder timeHolder = new LeucorrheaTimeHolder(layout);
            viewHolder = timeHolder;
            //子项数量不符时重新创建子项
            if (timeHolder.contentLayout.getChildCount() != 4) {

                // A row without exactly four children is emptied and refilled with one 50 by 40 dp
                // item view per label, so five labels give five children.
                timeHolder.contentLayout.removeAllViews();
                for (int i = 0; i < labels.size(); i++) {
                    LeucorrheaItemView leucorrheaItemView = new LeucorrheaItemView(context);
                    leucorrheaItemView.setLayoutParams(new ViewGroup.LayoutParams((int) DensityUtil.dip2px(context, 50), (int) DensityUtil.dip2px(context, 40)));
                    timeHolder.contentLayout.addView(leucorrheaItemView);
                }
            }
        } else {
            View layout = this.layoutInflater.inflate(R.layout.suggestion_empty_item, parent, false);
            View rootLayout = layout.findViewById(R.id.root);
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            // Placeholder columns are 100 dp wide, twice the width of a data column.
            layoutParams.width = DisplayUtils.dpToPx(context, 100);
            layout.setLayoutParams(layoutParams);
            SuggestionEmptyViewHolder emptyViewHolder = new SuggestionEmptyViewHolder(layout);
            viewHolder = emptyViewHolder;
        }
        return viewHolder;

    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);

    }

    public interface ItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }

}
