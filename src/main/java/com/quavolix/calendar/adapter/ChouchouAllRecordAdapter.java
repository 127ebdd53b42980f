/*
 * Lists chouchou records grouped by day. Each outer row shows a date header and an inner
 * LinearListView of that day's single records, and each record row has a swipe-to-reveal delete
 * action. The two adapters work together so that opening a swipe row closes the one left open
 * elsewhere. The inner adapter tracks the open row of its day in checkedPosition. The outer
 * adapter tracks which day holds an open row in expandedPosition, and closes that row when another
 * day opens one or when the outer list's scroll state changes.
 */
package com.quavolix.calendar.adapter;

import com.quavolix.calendar.ovulatepaper.PregnancyToolApp;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.app.AppHelper;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ChouchouController;
import com.quavolix.calendar.event.ChouchouEvent;
import com.quavolix.calendar.model.ChouchouModel;
import com.quavolix.calendar.model.ChouchouRecordModel;
import com.quavolix.calendar.util.DateUtils;
import com.quavolix.calendar.util.TimeUtil;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsAgent;
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtil;
import com.oblatia.framework.ui.views.OverWidthSwipeView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import javax.inject.Inject;

public class ChouchouAllRecordAdapter extends BaseAdapter {

    private List<ChouchouRecordModel> records;
    private LayoutInflater inflater;
    private String[] colorNames;
    private String[] shapeNames;
    /**
     * Set by the inject call at the end of the constructor; the delete action uses it.
     */
    @Inject
    ChouchouController mChouchouController;

    ListView listView; // 父list

    private int expandedPosition = -1;  //当前展开的item的位置，除了它意外，其余都收起

    public ChouchouAllRecordAdapter(Context context, ListView listView, List<ChouchouRecordModel> records) {
        this.listView = listView;
        this.records = records;
        inflater = ViewFactory.from(context).getLayoutInflater();
        colorNames = DynamicLangUtil.getStringArray(R.array.chouchou_color);
        shapeNames = DynamicLangUtil.getStringArray(R.array.chouchou_shape);

        // Any scroll state change calls collapseOthers(-1), which closes the tracked open row and
        // clears expandedPosition.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                collapseOthers(-1);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        PregnancyToolApp.inject(this);
    }

    /**
     * 收起其余都展开的item
     *
     * @param position 即将展开的item
     */
    private void collapseOthers(int position) {
        try {
            // When nothing is tracked there is nothing to close, so the position is only recorded.
            if (expandedPosition == -1) {
                expandedPosition = position;
                return;
            }
            if (expandedPosition == position) {
                return;
            }
            if (listView != null) {
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                // ListView children cover only the visible rows, so the adapter position is
                // offset: day 5 with first visible position 3 is child 2. A day scrolled out of
                // view gives null, and nothing is closed.
                View itemView = listView.getChildAt(expandedPosition - firstVisiblePosition);
                if (itemView != null) {
                    LinearListView innerListView = (LinearListView) itemView.findViewById(R.id.lv_day_record);
                    if (innerListView != null && innerListView.getAdapter() != null) {
                        BaseAdapter innerAdapter = (BaseAdapter) innerListView.getAdapter();
                        if (innerAdapter instanceof ChouchouOnetimeRecordAdapter) {
                            // The inner adapter's checkedPosition picks the record row whose swipe
                            // view may be open.
                            View view = innerListView.getChildAt(((ChouchouOnetimeRecordAdapter) innerAdapter).checkedPosition);
                            OverWidthSwipeView swipeView = (OverWidthSwipeView) view.findViewById(R.id.swipeView);
                            if (swipeView != null && swipeView.isSwiped()) {
                                swipeView.close();
                            }
                        }
                    }
                }
            }
            // Reached only if nothing above threw; an exception is printed and leaves the old
            // expandedPosition in place.
            expandedPosition = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each day's list must be non-empty because its first entry supplies the header date;
        // datetime is in seconds and is scaled to milliseconds.
        final List<ChouchouModel> modelList = records.get(position).getChouchouList();
        // A new holder is made on every call but is replaced by the tagged one when a row view is
        // recycled.
        DayViewHolder MyHolder = new DayViewHolder();
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.item_chouchou_oneday, null, false);
            MyHolder.bindViews(v);
            v.setTag(MyHolder);
        } else {
            MyHolder = (DayViewHolder) v.getTag();
        }

        long timestamp = modelList.get(0).getDatetime() * 1000L;
        MyHolder.headerView.setText(DateUtils.format(timestamp, "yyyy-MM-dd") + " " + TimeUtil.getWeekdayName(timestamp));
        MyHolder.recordListView.setRemoveDivider(true);
        // A new inner adapter is created on every bind, so that day's checkedPosition starts again
        // from 0.
        MyHolder.recordListView.setAdapter(new ChouchouOnetimeRecordAdapter(modelList, MyHolder.recordListView, position));
        return v;
    }

    private static class DayViewHolder {

        private TextView headerView;
        private LinearListView recordListView; // 子list

        public void bindViews(View v) {
            headerView = (TextView) v.findViewById(R.id.tv_header);
            recordListView = (LinearListView) v.findViewById(R.id.lv_day_record);
        }
    }

    /**
     * Non-static so it can use the outer inflater, the name arrays, the controller and
     * collapseOthers.
     */
    class ChouchouOnetimeRecordAdapter extends BaseAdapter {

        private List<ChouchouModel> chouchouList;

        Context context;

        private LinearListView recordListView; // 子listview
        private int checkedPosition; // 当前被展开的子item的位置
        private int dayIndex; //当前子列表的父列表位置

        public int getCheckedPosition() {
            return checkedPosition;
        }

        ChouchouOnetimeRecordAdapter(List<ChouchouModel> models, LinearListView recordListView, int dayIndex) {
            this.chouchouList = models;
            context = AppHelper.getContext();
            this.recordListView = recordListView;
            this.dayIndex = dayIndex;
        }

        @Override
        public int getCount() {
            return chouchouList.size();
        }

        @Override
        public Object getItem(int position) {
            return chouchouList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ChouchouModel model = chouchouList.get(position);
            RecordViewHolder recordViewHolder = new RecordViewHolder();
            View v = convertView;
            if (v == null) {
                v = inflater.inflate(R.layout.item_chouchou_onetime_record, null, false);
                recordViewHolder.bindViews(v);
                v.setTag(recordViewHolder);
            } else {
                recordViewHolder = (RecordViewHolder) v.getTag();
            }
            // Rows are numbered from 1.
            recordViewHolder.indexView.setText(position + 1 + "");
            recordViewHolder.timeView.setText(DateUtils.format(model.getDatetime() * 1000L, "HH:mm"));
            // Color and shape codes are 1-based: color 2 with shape 1 shows colorNames[1] followed
            // by shapeNames[0].
            recordViewHolder.descriptionView.setText(colorNames[model.getColor() - 1] + shapeNames[model.getShape() - 1]);
            // The final model captured here is the record this row showed when it was bound.
            recordViewHolder.swipeView.setActionViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsAgent.onEvent(context, "ccjl-sc");
                    // Order: write the row locally, refresh the calendar, post the event, then
                    // delete on the server with the same model.
                    mChouchouController.updateRecord(model);
                    CalendarController2.getInstance().notifyRefresh();
                    EventBus.getDefault().post(new ChouchouEvent(1002));
                    mChouchouController.deleteRecord(model);
                }
            });

            // Every bind resets the shared checkedPosition to 0 and closes this row's swipe view,
            // so a recycled row does not stay open.
            checkedPosition = 0;  //恢复成已收起状态
            recordViewHolder.swipeView.close();
            recordViewHolder.swipeView.setOnStateChangedListener(new OverWidthSwipeView.SwipeStateListener() {
                @Override
                public void onSwipeStateChanged(boolean checked) {
                    try {
                        //当显示删除view的时候，需要判断之前的删除view是否还在
                        int index = position;
                        // Looks up the row last recorded as open; if it is still swiped and a
                        // different row is now opening, that row is closed.
                        View view = recordListView.getChildAt(checkedPosition);
                        OverWidthSwipeView v2 = (OverWidthSwipeView) view.findViewById(R.id.swipeView);
                        if (v2 != null && v2.isSwiped()) {
                            //页面还能找到该删除view，需要判断它不是自己
                            if (checkedPosition != index && checked) {
                                v2.close();
                            }
                        }
                        // Only an opening swipe is recorded, and closing leaves checkedPosition as
                        // it was. Passing dayIndex makes this day the one tracked in
                        // expandedPosition.
                        if (checked) {
                            checkedPosition = index;
                            //当小列表展开的时候，把大列表的其余展开孩的都收起来。
                            collapseOthers(dayIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            return v;
        }

        class RecordViewHolder {
            private TextView indexView;
            private TextView timeView;
            private TextView descriptionView;
            private OverWidthSwipeView swipeView;

            public void bindViews(View v) {
                indexView = (TextView) v.findViewById(R.id.tv_index);
                timeView = (TextView) v.findViewById(R.id.tv_time);
                descriptionView = (TextView) v.findViewById(R.id.tv_description);
                swipeView = (OverWidthSwipeView) v.findViewById(R.id.swipeView);
            }
        }
    }
}
