/*
 * ListView adapter for one day's sleeping records, kept in a list that the edit and delete
 * listeners also use. getView reuses rows through a ViewHolder stored as the view tag. On each
 * bind it attaches a fresh EditClickListener to the swipe view's content and a DeleteClickListener
 * to its action, both holding the row position. Opening one row's swipe closes any other visible
 * open row. Each row shows a segment label numbered from 1 and a start–end time range, with extra
 * text in front when the start is on another date than the adapter's day.
 */
package com.quavolix.calendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.SleepingRecordModel;
import com.quavolix.calendar.util.CalendarUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.OverWidthSwipeView;
import com.oblatia.framework.util.DateUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 睡眠记录列表
 *
 */
public class SleepingRecordAdapter extends BaseAdapter {

    /**
     * These three fields are package-private because DeleteClickListener and EditClickListener
     * read them directly.
     */
    Context context;
    Calendar calendar;
    List<SleepingRecordModel> sleepingRecords;
    private ListView listView;

    public SleepingRecordAdapter(Context context, ListView listView, Calendar calendar, List<SleepingRecordModel> sleepingRecords) {
        this.context = context;
        this.sleepingRecords = sleepingRecords;
        this.calendar = calendar;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here.
        return sleepingRecords == null ? 0 : sleepingRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return sleepingRecords.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The position doubles as the id, so ids shift when a record is deleted.
        return id;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (view == null) {
            view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_sleeping_record,
                    null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // 赋值
        final SleepingRecordModel sleepingRecordModel = sleepingRecords.get(position);
        // A recycled row may still be swiped open from its previous record, so it is closed before
        // rebinding.
        viewHolder.swipeView.close();
        viewHolder.swipeView.setContentViewListener(new EditClickListener(this, sleepingRecordModel, position));
        viewHolder.swipeView.setActionViewListener(new DeleteClickListener(this, viewHolder, position));

        viewHolder.swipeView.setOnStateChangedListener(new OverWidthSwipeView.SwipeStateListener() {

            @Override
            public void onSwipeStateChanged(boolean isOpen) {
                if (isOpen) {
                    // The loop walks visible child indexes from 0 to last minus first, and this
                    // row's child index is position minus first. Example: with first 3, last 7 and
                    // position 5, children 0, 1, 3 and 4 are closed if swiped, and child 2 is
                    // skipped.
                    for (int i = 0; i <= listView.getLastVisiblePosition()
                            - listView.getFirstVisiblePosition(); i++) {
                        if (i != position - listView.getFirstVisiblePosition()) {
                            View child = listView.getChildAt(i);
                            OverWidthSwipeView overWidthSwipeView = (OverWidthSwipeView) child
                                    .findViewById(R.id.swipeView);
                            if (overWidthSwipeView != null
                                    && overWidthSwipeView.isSwiped()) {
                                overWidthSwipeView.close();
                            }
                        }
                    }
                }
            }
        });

        // The label number is position + 1, so the first record reads as segment 1.
        viewHolder.segmentText.setText(String.format(DynamicLangController.getPluginString(R.string.sleeping_n_segment), (position + 1)));
        // 获取开始时间
        Calendar startCalen = Calendar.getInstance();
        startCalen.setTimeInMillis(sleepingRecordModel.start);
        StringBuilder sbText = new StringBuilder();
        // The prefix is added only when the start lies on a different date from calendar.
        if (!DateUtils.isSameDate(startCalen, calendar)) {
            sbText.append(DynamicLangController.getPluginString(R.string.calendar_SleepingAdapter_string_1));
        }
        sbText.append(CalendarUtil.formatTime(sleepingRecordModel.start))
                .append(" - ")
                .append(CalendarUtil.formatTime(sleepingRecordModel.end));
        viewHolder.timeText.setText(sbText.toString());
        // The last row hides its divider; getCount is read at bind time, so the divider follows
        // deletions once rows rebind.
        if (position == (getCount() - 1)) {
            viewHolder.bottomDivider.setVisibility(View.GONE);
        } else {
            viewHolder.bottomDivider.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Caches a row's child views; swipeView is package-visible because DeleteClickListener closes
     * it.
     */
    class ViewHolder {
        private TextView segmentText, timeText;
        private ImageView bottomDivider;
        OverWidthSwipeView swipeView;

        private ViewHolder(View itemView) {
            swipeView = (OverWidthSwipeView) itemView.findViewById(R.id.swipeView);
            segmentText = (TextView) itemView.findViewById(R.id.tv_n_segment);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            bottomDivider = (ImageView) itemView.findViewById(R.id.bottom_divider);
        }
    }


}
