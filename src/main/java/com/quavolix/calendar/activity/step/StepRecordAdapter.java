/*
 * BaseAdapter that shows one row per GraphData with its date, and its step number followed by a
 * localized suffix. It reads the list given to its constructor directly, so the owner changes that
 * list in place and calls notifyDataSetChanged.
 */
package com.quavolix.calendar.activity.step;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.abtestanalysisrecord.model.GraphData;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class StepRecordAdapter extends BaseAdapter {
    Context context;
    List<GraphData> graphDatas;

    public class ViewHolder {
        public TextView startTime;
        public TextView duration;
    }

    public StepRecordAdapter(Context context, List<GraphData> graphDatas) {
        this.context = context;
        this.graphDatas = graphDatas;
    }

    @Override
    public int getCount() {
        return graphDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return graphDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids are not stable when the list contents change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View item;
        // A new row is inflated only when there is no view to recycle; its two TextViews are
        // cached in a ViewHolder stored as the view's tag, so recycled rows skip the findViewById
        // lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            item = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.step_recordlist_item, parent, false);
            viewHolder.startTime = (TextView) item.findViewById(R.id.step_startime_id);
            viewHolder.duration = (TextView) item.findViewById(R.id.step_duration_id);
            item.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            item = convertView;
        }

        // The holder is null only when a recycled view has no ViewHolder tag, and in that case the
        // method returns null instead of a row.
        if (viewHolder != null) {
            GraphData data = graphDatas.get(position);
            viewHolder.startTime.setText(data.getDate());
            // The suffix is read from the plugin string table on every bind, so it follows the
            // current language.
            viewHolder.duration.setText(data.getStep_number() + DynamicLangController.getPluginString(R.string.calendar_StepRecordAdapter_string_1));
        } else {
            return null;
        }
        return item;
    }
}
