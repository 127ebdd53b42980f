/*
 * Keeps its own list of row models that only grows: addData appends a page and announces just the
 * inserted range, and binding picks the text by the model's class. Every view type inflates the
 * same row layout, so getType only separates the recycling pools.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.abtestanalysisrecord.adpater.model.SleepViewHolderModel;
import com.quavolix.calendar.activity.abtestanalysisrecord.adpater.model.StepNumViewHolderModel;
import com.quavolix.calendar.activity.abtestanalysisrecord.adpater.model.ViewHolderModel;
import com.quavolix.calendar.activity.abtestanalysisrecord.model.GraphData;
import com.quavolix.calendar.activity.abtestanalysisrecord.model.SleepGraphData;
import com.quavolix.calendar.util.CalendarUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the all-records list: a sleep row shows the day and the time slept, a step row the day
 * and the step count. Pages are appended with addData.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {

    /**
     * Filled only through addData; the caller's list itself is not stored, only its elements.
     */
    private final List<ViewHolderModel> models = new ArrayList<>();

    public void addData(List<ViewHolderModel> data) {
        // Null or empty pages return early, so no zero-length insert is announced.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Read before addAll: with 20 rows shown and a page of 10, start is 20 and rows 20 to 29
        // are announced.
        int start = models.size();
        models.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public int getItemViewType(int position) {
        return models.get(position).getType();
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.step_recordlist_item, parent, false);
        return new RecordViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        ViewHolderModel model = models.get(position);
        // A model of neither class binds nothing, so a recycled holder keeps its old text.
        if (model instanceof SleepViewHolderModel) {
            SleepGraphData data = ((SleepViewHolderModel) model).getSleepGraphData();
            holder.startTime.setText(data.getDate());
            // start and end are in milliseconds
            int minutes = (int) Math.max(0L, (data.getEnd() - data.getStart()) / 60000L);
            // Whole-minute division, floored at 0: 01:00 to 08:30 is 27000000 ms, giving 450
            // minutes.
            holder.duration.setText(CalendarUtil.formatSleepTime(minutes));
        } else if (model instanceof StepNumViewHolderModel) {
            GraphData data = ((StepNumViewHolderModel) model).getGraphData();
            holder.startTime.setText(data.getDate());
            holder.duration.setText(data.getStep_number() + DynamicLangController.getPluginString(R.string.calendar_StepRecordAdapter_string_1));
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Finds the two text views once per holder, so binding avoids repeated lookups.
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {
        final TextView startTime;
        final TextView duration;

        RecordViewHolder(View itemView) {
            super(itemView);
            startTime = (TextView) itemView.findViewById(R.id.step_startime_id);
            duration = (TextView) itemView.findViewById(R.id.step_duration_id);
        }
    }
}
