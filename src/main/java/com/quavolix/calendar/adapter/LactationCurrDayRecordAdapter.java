/*
 * Lists one day's lactation records as swipeable rows, each showing the start time as HH:mm, a
 * type name and an amount from LactationController, plus a relative time when showDate is set.
 * Each row's swipe action gets a LactationRemoveClickListener that reads this adapter's records
 * list and calendar, so a delete changes the very list that getCount reports. Each row's
 * swipe-state listener uses lastOpenedPosition and the listView's child views to close the row
 * opened before it when another row opens.
 */
package com.quavolix.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.controller.LactationController;
import com.quavolix.calendar.model.LactationModel;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.framework.ui.views.OverWidthSwipeView;

import java.util.Calendar;
import java.util.List;

import app.AppContextHolder;

public class LactationCurrDayRecordAdapter extends BaseAdapter {

    /**
     * Held by reference and shared with LactationRemoveClickListener, which removes entries from
     * it directly, so getCount reflects those removals.
     */
    final List<LactationModel> records;

    private Context context;
    private final LayoutInflater inflater;
    private boolean showDate;
    LactationController controller;
    /**
     * The day the records belong to, built from timeMills; it is handed to
     * AnalysisGuidePopupHelper when the day's last record is removed.
     */
    Calendar calendar;
    /**
     * Index of the row whose swipe view was last opened; every row's swipe listener reads it to
     * find the row to close.
     */
    private int lastOpenedPosition;
    private LinearListView listView;

    public LactationCurrDayRecordAdapter(List<LactationModel> records, boolean showDate, long timeMills,
                                         LinearListView listView) {
        this.records = records;
        context = CalendarApp.getContext();
        inflater = ViewFactory.from(context)
                .getLayoutInflater();
        this.showDate = showDate;
        controller = new LactationController(AppContextHolder.getContext());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMills);
        calendar = (Calendar) c.clone();
        this.listView = listView;
        CalendarApp.consume(this);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LactationModel model = records.get(position);
        LactationViewHolder viewHolder = new LactationViewHolder();
        if (convertView == null) {
            // Views are bound once per inflated row and found again through the tag when the row
            // is reused.
            convertView = inflater.inflate(R.layout.item_lactation_current_record,
                    null, false);
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LactationViewHolder) convertView.getTag();
        }

        viewHolder.timeView.setText(DateUtil.formatTime(model.getBeginTime(),
                "HH:mm"));
        viewHolder.typeView.setText(controller.getTypeName(model));
        viewHolder.unitView.setText(controller.formatAmount(model));

        if (showDate) {
            viewHolder.timeAgoView.setText(TimeFormatUtil.formatRelativeTime(model.getBeginTime()));
            viewHolder.timeAgoView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.timeAgoView.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so the delete acts on the model this recycled row
        // shows now, not on one it showed before.
        viewHolder.swipeView.setActionViewListener(new LactationRemoveClickListener(this, model));
        // Every bind points the tracker back at the first row and closes this row's swipe view, so
        // a recycled row is never shown open.
        lastOpenedPosition = 0;
        viewHolder.swipeView.close();
        viewHolder.swipeView.setOnStateChangedListener(new OverWidthSwipeView.SwipeStateListener() {

            @Override
            public void onSwipeStateChanged(boolean isOpen) {
                try {
                    int curPosition = position;
                    // Close the previously opened row when another one opens
                    OverWidthSwipeView view = (OverWidthSwipeView) listView.getChildAt(lastOpenedPosition)
                            .findViewById(R.id.swipeView);
                    if (view != null && view.isSwiped() && lastOpenedPosition != curPosition
                            && isOpen) {
                        view.close();
                    }
                    // Only an opening moves the tracker; a close leaves it on the row opened last.
                    if (isOpen) {
                        lastOpenedPosition = curPosition;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        return convertView;
    }

    class LactationViewHolder {
        private TextView timeView;
        private TextView typeView;
        private TextView unitView;
        private TextView timeAgoView;
        private OverWidthSwipeView swipeView;

        public void bindViews(View convertView) {
            timeView = (TextView) convertView.findViewById(R.id.tv_time);
            typeView = (TextView) convertView.findViewById(R.id.tv_type);
            unitView = (TextView) convertView.findViewById(R.id.tv_unit);
            timeAgoView = (TextView) convertView.findViewById(R.id.tv_time_ago);
            swipeView = (OverWidthSwipeView) convertView.findViewById(R.id.swipeView);
        }
    }
}
