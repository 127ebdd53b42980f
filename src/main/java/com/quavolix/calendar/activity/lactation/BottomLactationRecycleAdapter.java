/*
 * Binds lactation records grouped by day into a RecyclerView, one row per day. Each row shows a
 * header with the formatted date and the controller's age text, a nested LinearListView of that
 * day's records, and a count line. Every bind builds a fresh OnetimeRecordAdapter and passes it
 * both the full group list and the day's own list.
 */
package com.quavolix.calendar.activity.lactation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.adapter.LactationAllRecordAdapter;
import com.quavolix.calendar.controller.LactationController;
import com.quavolix.calendar.model.LactationModel;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LinearListView;

import java.util.List;

public class BottomLactationRecycleAdapter
        extends RecyclerView.Adapter<BottomLactationRecycleAdapter.LactationViewHolder> {

    private LactationController controller;
    /**
     * One inner list per day. Each inner list must be non-empty, because binding reads its first
     * element for the date. The list is held by reference, so the owner must notify the adapter
     * after changing it.
     */
    private List<List<LactationModel>> groups;

    public BottomLactationRecycleAdapter(List<List<LactationModel>> groups,
            LactationController controller) {
        this.groups = groups;
        this.controller = controller;
    }

    @Override public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return groups == null ? 0 : groups.size();
    }

    @Override public void onBindViewHolder(LactationViewHolder holder, int position) {
        List<LactationModel> models = groups.get(position);
        // The first record's calendar timestamp stands for the whole day, both in the date header
        // and as the input to the age text.
        long calendar = models.get(0).getCalendar();
        String timeStr = DateUtil.formatTime(calendar,
                DynamicLangController.getPluginString(R.string.calendar_BottomLactationRecycleAdapter_string_1));
        holder.headerText.setText(timeStr + " " + controller.getLactationAgeText(calendar));

        holder.recordList.setRemoveDivider(true);
        // A new inner adapter on every bind means a recycled holder never keeps the previous day's
        // records.
        holder.recordList.setAdapter(
                new LactationAllRecordAdapter.OnetimeRecordAdapter(holder.recordList.getContext(),
                        groups, models, holder.recordList, controller));
        // Built as prefix string, record count and suffix string; a day with 4 records shows the
        // prefix, "4" and the suffix.
        holder.totalText.setText(
                DynamicLangController.getPluginString(R.string.calendar_BottomLactationRecycleAdapter_string_2) + models.size() + DynamicLangController.getPluginString(R.string.calendar_BottomLactationRecycleAdapter_string_3));
    }

    @Override
    public LactationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LactationViewHolder viewHolder;
        viewHolder = new LactationViewHolder(
                ViewFactory.from(parent.getContext()).getLayoutInflater()
                        .inflate(R.layout.item_lactation_oneday, parent, false));
        return viewHolder;
    }

    public static final class LactationViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView headerText;
        private LinearListView recordList;
        private TextView totalText;

        public LactationViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View view) {
            rootView = view.findViewById(R.id.id_lacation_root);
            headerText = view.findViewById(R.id.tv_header);
            recordList = view.findViewById(R.id.lv_day_record);
            totalText = view.findViewById(R.id.tv_total_size);

            // Forces the row's top margin to 0. The cast holds only when id_lacation_root is the
            // item's root view, because inflating with the RecyclerView as parent gives that view
            // RecyclerView.LayoutParams.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            layoutParams.topMargin = 0;
            rootView.setLayoutParams(layoutParams);
        }
    }
}
