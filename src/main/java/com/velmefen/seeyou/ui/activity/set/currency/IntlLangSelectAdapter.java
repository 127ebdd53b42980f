/*
 * Binds the shared language rows to list items: each shows its value as title, its code as
 * subtitle and a check mark when checked, with rounded top or bottom backgrounds at the ends.
 * Clicks are not handled here directly. Each bind attaches a PositionClickListener that calls the
 * registered OnItemClickListener2 with the row's position.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.circle.R;

import java.util.List;

public class IntlLangSelectAdapter  extends RecyclerView.Adapter<IntlLangSelectAdapter.ItemViewHolder>{
    /**
     * Same list instance the activity fills. The adapter never copies or edits it, and
     * getItemCount reads its current size.
     */
    private List<UnitOption> items;
    private Activity activity;
    public IntlLangSelectAdapter(Activity activity,List<UnitOption> models) {
        this.activity = activity;
        this.items = models;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        UnitOption model = items.get(position);
        holder.titleView.setText("" + model.getValue());
        holder.subTitleView.setText("" + model.getCode());
        if (model.isChecked()) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }
        // The first row gets top corners and the top spacer, the last row bottom corners and the
        // bottom spacer, and the others neither. With a single row the first branch wins, so it
        // gets only the top style.
        if (position == 0) {
            holder.topSpaceView.setVisibility(View.VISIBLE);
            holder.bottomSpaceView.setVisibility(View.GONE);
            holder.container.setBackgroundResource(R.drawable.rectangle_top_corners_selector);
        } else if (position == (items.size() - 1)) {
            holder.topSpaceView.setVisibility(View.GONE);
            holder.bottomSpaceView.setVisibility(View.VISIBLE);
            holder.container.setBackgroundResource(R.drawable.rectangle_bottom_corners_selector);
        } else {
            holder.container.setBackgroundResource(R.drawable.rectangle_selector);
            holder.topSpaceView.setVisibility(View.GONE);
            holder.bottomSpaceView.setVisibility(View.GONE);
        }
        // A new listener is made on every bind with the position at that time. After the list
        // changes, rows must be rebound for clicks to report the right position.
        holder.container.setOnClickListener(new PositionClickListener(this,position));
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public TextView titleView;
        public TextView subTitleView;
        public ImageView topSpaceView;
        public ImageView bottomSpaceView;
        public ImageView selectedView;
        public ItemViewHolder(View view) {
            super(view);
            topSpaceView = (ImageView)view.findViewById(R.id.ivTopSpace);
            bottomSpaceView = (ImageView)view.findViewById(R.id.ivBottomSpace);
            selectedView = (ImageView)view.findViewById(R.id.ivSelected);
            container = (RelativeLayout)view.findViewById(R.id.rlItemContainer);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            subTitleView =  (TextView) view.findViewById(R.id.tvSubTitle);
        }
    }

    /**********点击回调********/
    public interface OnItemClickListener2 {
        /**
         * 条目被点击时调用
         */
        void onItemClick(View view,int pos);
    }

    /**
     * Package-private so PositionClickListener can read it; while it is unset, clicks are ignored.
     */
    OnItemClickListener2 itemClickListener;

    public void setOnItemClickListener(OnItemClickListener2 itemClickListener2) {
        this.itemClickListener = itemClickListener2;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the item view itself. The parent is
        // still passed so that layout params are resolved.
        View view = layoutInflater.inflate(R.layout.layout_rv_item_langlist, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
