/*
 * Shows WeekItem rows, each a day label with a checkbox, and keeps every item's checked flag in
 * step with its checkbox. Rows reuse a view holder stored as the view's tag. A click anywhere on
 * the row goes through WeekCheckClickListener, which flips the checkbox. The checkbox's change
 * listener then writes the new state back into the item.
 */
package com.velmefen.seeyou.ui.activity.reminder.mianmo_reminder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.circle.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

public class WeekAdapter extends BaseAdapter {

    /**
     * The caller's list itself is held, so state the checkboxes write into its items is visible to
     * anyone else holding that list.
     */
    private List<WeekItem> items;
    private Context context;

    public WeekAdapter(Context ctx, List<WeekItem> list) {
        this.items = list;
        this.context = ctx;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        WeekViewHolder holder;

        View contentView = null;
        // Inflates only for a fresh row; a recycled view already carries its holder in its tag.
        if (convertView == null) {
            holder = new WeekViewHolder();
            LayoutInflater inflater = ViewFactory.from(context).getLayoutInflater();
            contentView = inflater.inflate(R.layout.layout_reminder_week_selected_item, parent, false);
            holder.bindViews(contentView);
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (WeekViewHolder) contentView.getTag();
        }

        WeekItem item = items.get(position);
        holder.weekText.setText(item.text);
        holder.checkBox.setChecked(item.checked);

        //LinearLayout的onclick事件
        holder.container.setOnClickListener(new WeekCheckClickListener(WeekAdapter.this,holder));

        //checkBox的选择事件
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is captured at each bind, so this listener updates the item that the
                // row shows after this bind.
                items.get(position).checked = isChecked;
            }
        });

        return contentView;
    }

    public class WeekViewHolder{

        public LinearLayout container;
        public TextView weekText;
        public CheckBox checkBox;

        public WeekViewHolder() {
        }

        public void bindViews(View view) {
            container = (LinearLayout) view.findViewById(R.id.linearContainer);
            weekText = (TextView) view.findViewById(R.id.tvWeek);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox);

            // The skin background is applied once, when the holder is bound to a freshly inflated
            // row.
            SkinManager2.getInstance().setDrawable(container, R.drawable.apk_all_white_selector);
        }
    }
}
