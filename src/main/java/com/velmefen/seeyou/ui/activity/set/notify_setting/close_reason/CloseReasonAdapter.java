/*
 * Shows up to eight close reasons as checkboxes and records, per reason id, whether the user
 * ticked it. onBindViewHolder wires each checkbox to checkedStates, and the dialogs later read
 * that map through getSelectedIds and getSelectedReasonTags to build comma-separated strings for
 * saving and statistics. switchType is only stored here, so a dialog can pass it back together
 * with the selection.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting.close_reason;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.circle.R;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

public class CloseReasonAdapter extends RecyclerView.Adapter<CloseReasonAdapter.ViewHolder> {

    /**
     * getItemCount applies this cap, so reasons after the eighth are never bound and can never be
     * selected.
     */
    private static final int MAX_ITEM_COUNT = 8;

    /**
     * The key is the reason id, not the position. Unticking stores false rather than removing the
     * key, so readers must skip false entries. Items with the same id share one entry.
     */
    private SparseArray<Boolean> checkedStates = new SparseArray<>();
    private int switchType = 0;

    private List<CloseReasonBean.DataBean.ItemBean> items;

    public CloseReasonAdapter(List<CloseReasonBean.DataBean.ItemBean> objects) {
        items = objects;
    }

    /**
     * Joins the ticked ids in ascending key order, which is the order SparseArray keeps them in:
     * {3:true, 5:false, 7:true} gives "3,7". If nothing was ever recorded, or nothing is ticked,
     * the result is "0". A null or empty list gives "".
     */
    public String getSelectedIds() {
        if (items != null && items.size() > 0) {
            if (checkedStates.size() == 0) {
                return "0";
            }
            String selectedId = "";
            for (int i = 0; i < checkedStates.size(); i++) {
                int id = checkedStates.keyAt(i);
                boolean state = checkedStates.valueAt(i);
                if (!state) {
                    continue;
                }
                if (TextUtils.isEmpty(selectedId)) {
                    selectedId = selectedId + checkedStates.keyAt(i);
                } else {
                    selectedId = selectedId + "," + checkedStates.keyAt(i);
                }
            }
            return !TextUtils.isEmpty(selectedId) ? selectedId : "0";
        }
        return "";
    }

    /**
     * 获取选择的原因tag，专为关闭消息通知加的统计
     */
    public String getSelectedReasonTags() {
        // Follows the same walk as getSelectedIds but prefixes each id: {3:true, 7:true} gives
        // "gbyy3,gbyy7". Unlike getSelectedIds, a null or empty list also falls back to "gbyy0".
        if (items != null && items.size() > 0) {
            if (checkedStates.size() == 0) {
                return "gbyy0";
            }
            String selectedTag = "";
            for (int i = 0; i < checkedStates.size(); i++) {
                int id = checkedStates.keyAt(i);
                boolean state = checkedStates.valueAt(i);
                if (!state) {
                    continue;
                }
                if (TextUtils.isEmpty(selectedTag)) {
                    selectedTag = selectedTag + "gbyy" + checkedStates.keyAt(i);
                } else {
                    selectedTag = selectedTag + "," + "gbyy" + checkedStates.keyAt(i);
                }
            }
            return !TextUtils.isEmpty(selectedTag) ? selectedTag : "gbyy0";
        }
        return "gbyy0";
    }


    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (items != null && items.size() > 0) {
            itemCount = items.size();
        }
        // Example: a list of 12 reasons reports 8.
        if (itemCount > MAX_ITEM_COUNT) {
            itemCount = MAX_ITEM_COUNT;
        }
        return itemCount;

    }

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Keeps the position inside the list before reading the item's id and text.
        if (position <= (items.size() - 1)) {
            final int id = items.get(position).id;
            holder.checkBox.setText(items.get(position).complaint);
            // The listener is replaced on every bind, so a recycled holder writes under the id of
            // the item it now shows.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkedStates.put(id, isChecked);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = ViewFactory.from(context).getLayoutInflater();
        View v = inflater.inflate(R.layout.close_dialog_reason_item, null);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        public ViewHolder(View v) {
            super(v);
            // The checkbox with id tv in the item layout carries the reason text.
            checkBox = (CheckBox) v.findViewById(R.id.tv);
        }
    }
}
