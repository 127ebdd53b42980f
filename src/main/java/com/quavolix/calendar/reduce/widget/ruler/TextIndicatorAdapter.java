/*
 * Shows unit names from CategoryUnitModel items in a RecyclerView and highlights the selected one
 * with larger green text, while the rest use smaller dark text. Each bound row gets a
 * UnitClickListener holding its position, which reports clicks to the OnItemClickListener2 set on
 * the adapter.
 */
package com.quavolix.calendar.reduce.widget.ruler;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.model.CategoryUnitModel;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

public class TextIndicatorAdapter extends RecyclerView.Adapter<TextIndicatorAdapter.ItemViewHolder> {

    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;
    private Context context;
    private List<CategoryUnitModel> units;
    /**
     * Holds the view inflated most recently in onCreateViewHolder.
     */
    private View indicatorView;

    public TextIndicatorAdapter(Context context, List<CategoryUnitModel> units) {
        this.context = context;
        this.units = units;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        indicatorView.setVisibility(View.VISIBLE);
        CategoryUnitModel categoryUnitModel = units.get(position);
        holder.unitNameView.setText(categoryUnitModel.getUnit());

        if (selectedPosition == position) {
            holder.unitNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp_14));
            holder.unitNameView.setTextColor(context.getResources().getColor(R.color.weight_plan_green));
        } else {
            holder.unitNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp_12));
            holder.unitNameView.setTextColor(context.getResources().getColor(R.color.black_d));
        }

        // A new listener is attached on each bind, so the reported position matches the row's
        // current content.
        holder.itemView.setOnClickListener(new UnitClickListener(this, position));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        indicatorView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_text_unit_index,
                parent, false);
        return new ItemViewHolder(indicatorView);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView unitNameView;

        ItemViewHolder(View itemView) {
            super(itemView);
            unitNameView = (TextView) itemView.findViewById(R.id.tv_unit_name);
        }
    }

    public interface OnItemClickListener2 {

        void onItemClick(int position);
    }

    /**
     * Package-private so UnitClickListener can read it when a click arrives; while null, clicks
     * are ignored.
     */
    OnItemClickListener2 itemClickListener;

    public void setItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return units == null ? 0 : units.size();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row so both the old and the new selection change style.
        notifyDataSetChanged();
    }

}
