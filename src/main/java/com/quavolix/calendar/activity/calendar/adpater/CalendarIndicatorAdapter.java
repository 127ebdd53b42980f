/*
 * Binds a list of title strings into indicator rows for a RecyclerView, drawing the row at
 * selectedPosition in red and every other row in black. Only the selected row and its immediate
 * neighbours are shown; rows farther away keep their space but are invisible. Each bound row gets
 * an ItemClickListener, which reports the row's position to the OnItemClickListener2 set through
 * setOnItemClickListener. Callers move the highlight with setSelectedPosition, which rebinds all
 * rows.
 */
package com.quavolix.calendar.activity.calendar.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

public class CalendarIndicatorAdapter
        extends RecyclerView.Adapter<CalendarIndicatorAdapter.IndicatorViewHolder> {
    /**
     * Holds only the view most recently inflated by onCreateViewHolder, so binding any row makes
     * that last-created row visible.
     */
    private View rootView;
    /**
     * Starts at -1, so before any selection no row is red and only position 0 is visible, since |0
     * - (-1)| = 1.
     */
    private int selectedPosition = -1;
    private Context context;
    private List<String> items;

    public CalendarIndicatorAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(IndicatorViewHolder holder, final int position) {
        rootView.setVisibility(View.VISIBLE);
        String title = items.get(position);
        holder.titleText.setText(title);

        if (selectedPosition == position) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.red_b));
            holder.titleImg.setImageResource(R.drawable.calendar_indicator_red_b);
        } else {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.black_b));
            holder.titleImg.setImageResource(R.drawable.calendar_indicator_black_e);
        }

        //当前选中position前后一个position显示,其余position隐藏
        if (Math.abs(position - selectedPosition) > 1) {
            holder.titleText.setVisibility(View.INVISIBLE);
            holder.titleImg.setVisibility(View.INVISIBLE);
        } else {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleImg.setVisibility(View.VISIBLE);
        }

        // A new listener is created on every bind so it captures the position this holder
        // currently shows.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public IndicatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_calendar_magicindicator_item, parent, false);
        return new IndicatorViewHolder(rootView);
    }

    static class IndicatorViewHolder extends RecyclerView.ViewHolder {

        ImageView titleImg;
        TextView titleText;

        IndicatorViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
            titleImg = itemView.findViewById(R.id.title_img);
        }
    }

    OnItemClickListener2 itemClickListener;

    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(int pos);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * Any pos is accepted, including -1 or one past the end; a full rebind is needed because both
     * the colours and the visible window change for several rows.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }
}
