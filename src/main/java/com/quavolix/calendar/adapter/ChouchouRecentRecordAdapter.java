/*
 * Lists recent records in a LinearListView. Each row shows the record's time and a color and shape
 * description, plus how long ago it was when showPassTime is set. Every row has a swipe view whose
 * action runs ChouchouRecentRecordClickListener, which reads mChouchouController and context from
 * this adapter. The adapter keeps the index of the last opened swipe item in swipedPosition and
 * closes that item when another one opens. For this to work, the LinearListView passed in must be
 * the one that shows these rows.
 */
package com.quavolix.calendar.adapter;

import com.quavolix.calendar.ovulatepaper.PregnancyToolApp;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.ChouchouController;
import com.quavolix.calendar.model.ChouchouModel;
import com.quavolix.calendar.app.AppHelper;
import com.oblatia.message.util.CalendarUtil;
import com.quavolix.calendar.util.DateUtils;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtil;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.framework.ui.views.OverWidthSwipeView;

import java.util.List;

import javax.inject.Inject;

/**
 * 最近记录adapter
 */
public class ChouchouRecentRecordAdapter extends BaseAdapter {


    /**
     * Set by PregnancyToolApp.inject at the end of the constructor. The click listener uses it to
     * update and delete a record.
     */
    @Inject
    ChouchouController mChouchouController;

    private LayoutInflater inflater;
    private List<ChouchouModel> models;

    /**
     * Localized names loaded once in the constructor. getView indexes them with the model's color
     * and shape codes minus one, so code 1 maps to element 0. A code of 0, or one past the array
     * length, throws ArrayIndexOutOfBoundsException.
     */
    private String[] colorNames;
    private String[] shapeNames;
    // 是否显示已过的时间
    private boolean showPassTime;

    Context context;
    // 列表，用于取子view
    private LinearListView listView;
    // 记录滑动出来的item的index
    private int swipedPosition;

    public ChouchouRecentRecordAdapter(Context context, List<ChouchouModel> items, boolean showPassTime, LinearListView linearListView) {
        this.context = context;
        this.models = items;
        this.showPassTime = showPassTime;
        inflater = ViewFactory.getInstance(context).getLayoutInflater();
        colorNames = DynamicLangUtil.getStringArray(R.array.chouchou_color);
        shapeNames = DynamicLangUtil.getStringArray(R.array.chouchou_shape);
        this.listView = linearListView;
        PregnancyToolApp.inject(this);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChouchouModel item = models.get(position);
        ChouchouRecentRecordHolder holder = new ChouchouRecentRecordHolder();
        if (convertView == null) {
            // Inflated without a parent. The holder goes into the tag so a reused view keeps the
            // children it already looked up.
            convertView = inflater.inflate(R.layout.item_chouchou_recent, null, false);
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChouchouRecentRecordHolder) convertView.getTag();
        }

        // Seconds become milliseconds in long arithmetic, so 1700000000 becomes 1700000000000.
        long timeLong = item.getDatetime() * 1000L;
        // 时间
        holder.timeView.setText(DateUtils.format(timeLong, "HH:mm"));
        // 描述
        holder.descView.setText(colorNames[item.getColor() - 1] + shapeNames[item.getShape() - 1]);
        // 是否显示已过的时间tip
        if (showPassTime) {
            holder.passTimeView.setVisibility(View.VISIBLE);
            // formatTimeAgo takes a formatted string, not a timestamp, so the time is formatted
            // in this pattern first.
            String recordTimeStr = DateUtils.format(timeLong, "yyyy-MM-dd HH:mm:ss");
            String passTimeStr = CalendarUtil.formatTimeAgo(recordTimeStr);
            holder.passTimeView.setText(passTimeStr);
        } else {
            holder.passTimeView.setVisibility(View.GONE);
        }

        // Each bind attaches a new listener tied to this adapter and the current item.
        holder.swipeView.setActionViewListener(new ChouchouRecentRecordClickListener(this,item));
        // Every bind resets the tracked index to 0 and closes this row, so a reused view starts
        // closed.
        swipedPosition = 0;
        // 滑出框闭合时，清除记录
        holder.swipeView.close();
        holder.swipeView.setOnStateChangedListener(new OverWidthSwipeView.SwipeStateListener() {
            @Override
            public void onSwipeStateChanged(boolean isOpen) {
                // 把其他已经滑出来的都关闭
                try {
                    int targetPosition = position;
                    // If there is no child at swipedPosition, the exception is caught and printed,
                    // and swipedPosition is not updated for this event.
                    OverWidthSwipeView swipedView = listView.getChildAt(swipedPosition).findViewById(R.id.swipeView);
                    // Example: item 2 opens while item 0 is still open, so item 0 closes and
                    // swipedPosition becomes 2. Nothing is closed when the open item is this same
                    // row or when this row is closing.
                    if (swipedView != null && swipedView.isSwiped() && swipedPosition != targetPosition) {
                        if (isOpen)
                            swipedView.close();
                    }

                    if (isOpen) {
                        swipedPosition = targetPosition;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    private class ChouchouRecentRecordHolder {
        private TextView timeView;
        private TextView passTimeView;
        private TextView descView;
        private OverWidthSwipeView swipeView;

        public void initViews(View v) {
            timeView = v.findViewById(R.id.tv_time);
            passTimeView = v.findViewById(R.id.tv_pass_time);
            descView = v.findViewById(R.id.tv_description);
            swipeView = v.findViewById(R.id.swipeView);
        }
    }


}
