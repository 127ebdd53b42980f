/*
 * Shows records grouped by day in a RecyclerView. Each row is one ChouchouRecordModel, and that
 * row's ChouchouModel items are listed inside it by a nested BaseAdapter on a LinearListView.
 * Every inner item has a swipe view whose action runs ChouchouOnetimeRecordClickListener. Two
 * fields track which swiped item is open across the page. The inner adapter keeps the open item's
 * index in swipedPosition, and the outer adapter keeps the group that holds it in
 * expandedPosition. closePreviousSwipe closes the old group's item when another group reports an
 * opening or when the list's scroll state changes. The constructor needs the RecyclerView in order
 * to attach its scroll listener, and it injects mChouchouController before any row is bound.
 */
package com.quavolix.calendar.adapter;

import com.quavolix.calendar.ovulatepaper.PregnancyToolApp;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.app.AppHelper;
import com.quavolix.calendar.controller.ChouchouController;
import com.quavolix.calendar.model.ChouchouModel;
import com.quavolix.calendar.model.ChouchouRecordModel;
import com.quavolix.calendar.util.DateUtils;
import com.quavolix.calendar.util.TimeUtil;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtil;
import com.oblatia.framework.ui.views.OverWidthSwipeView;

import java.util.List;

import javax.inject.Inject;

public class ChouchouHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Filled by PregnancyToolApp.inject in the constructor. The click listener reaches it through
     * the outer adapter to update and delete a record.
     */
    @Inject
    ChouchouController mChouchouController;

    /**
     * One entry per row. Each entry's list must hold at least one item, because onBindViewHolder
     * reads element 0 to get the header date. getItemCount treats a null list as zero rows.
     */
    private List<ChouchouRecordModel> records;

    private LayoutInflater inflater;

    // 需要监听Recyclerview 滑起来的时候,需要执行类似 listview滑动回收item
    RecyclerView recyclerView;

    /**
     * 记录滑出项所在组的位置
     */
    private int expandedPosition = -1;

    /**
     * The list is kept by reference, so changes the caller makes to it show up at the next count
     * or bind.
     */
    public ChouchouHomeAdapter(Context context, RecyclerView recyclerView, List<ChouchouRecordModel> records) {
        this.recyclerView = recyclerView;
        this.records = records;
        inflater = ViewFactory.getInstance(context).getLayoutInflater();

        PregnancyToolApp.inject(this);

        initScrollListener();
    }

    /**
     * 初始化RecyclerView滑动监听器
     */
    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state, including the start of a drag, reports group -1. If
                // a group was recorded, its swiped item is closed and expandedPosition becomes -1.
                // If no group was recorded, expandedPosition simply stays -1.
                closePreviousSwipe(-1);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params, and the view is not attached, because
        // RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.item_chouchou_home_oneday, parent, false);
        ChouchouDayViewHolder viewHolder;
        viewHolder = new ChouchouDayViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ChouchouRecordModel record = records.get(position);
        List<ChouchouModel> items = record.getChouchouList();
        // The stored time is in seconds. The 1000L multiplier forces long arithmetic to get
        // milliseconds, so 1700000000 becomes 1700000000000 without int overflow.
        long recordTime = items.get(0).getDatetime() * 1000L;
        ChouchouDayViewHolder viewHolder = (ChouchouDayViewHolder) holder;
        // The header is the date in yyyy-MM-dd, then a space, then TimeUtil's description of that
        // day.
        viewHolder.headerView.setText(DateUtils.format(recordTime, "yyyy-MM-dd") + " " + TimeUtil.getDayDescription(recordTime));
        // The footer is the item count placed between two localized strings.
        viewHolder.footerView.setText(DynamicLangUtil.getString(R.string.calendar_ChouchouHomeAdapter_string_1) + items.size() + DynamicLangUtil.getString(R.string.calendar_ChouchouHomeAdapter_string_2));

        // 去掉分割线
        viewHolder.recordList.setRemoveDivider(true);

        // A new inner adapter is built on every bind. It carries the row position so that a swipe
        // inside it can report its group to closePreviousSwipe.
        ChouchouOnetimeRecordAdapter adapter = new ChouchouOnetimeRecordAdapter(items, viewHolder.recordList, position);
        viewHolder.recordList.setAdapter(adapter);

    }


    /**
     * 记录一天中大便记录的ViewHolder
     */
    private static class ChouchouDayViewHolder extends RecyclerView.ViewHolder {
        private TextView headerView;
        private TextView footerView;
        private LinearListView recordList;

        public ChouchouDayViewHolder(View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.tv_header);
            footerView = itemView.findViewById(R.id.tv_footer);
            recordList = itemView.findViewById(R.id.lv_day_record);
        }
    }


    /**
     * 用于记录一次大便项的adapter
     */
    class ChouchouOnetimeRecordAdapter extends BaseAdapter {
        /**
         * Taken from AppHelper, not from the outer adapter's context. The click listener passes it
         * to the statistics event.
         */
        Context context;
        private List<ChouchouModel> models;

        // 列表，用于取子view
        private LinearListView listView;
        // 父组的index,用于滑起来的时候整组关闭
        private int groupPosition;

        // 记录滑起来的item的position
        private int swipedPosition;

        /**
         * The list is assigned, not copied, so this adapter and the row's record share the same
         * list.
         */
        ChouchouOnetimeRecordAdapter(List<ChouchouModel> records, LinearListView listView, int groupPosition) {
            this.models = records;
            context = AppHelper.getContext();
            this.listView = listView;
            this.groupPosition = groupPosition;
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
            ChouchouOnetimeRecordHolder holder = new ChouchouOnetimeRecordHolder();
            if (convertView == null) {

                // Inflated with no parent. The holder is stored in the view's tag so that a reused
                // convertView can skip the findViewById calls.
                convertView = inflater.inflate(R.layout.item_chouchou_home_onetime_record, null, false);

                holder.initViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChouchouOnetimeRecordHolder) convertView.getTag();
            }
            // The color and shape images are set through SkinManager using the item's resource
            // fields, not directly on the ImageViews.
            SkinManager.getInstance().setImageDrawable(holder.colorView, item.resColor);
            SkinManager.getInstance().setImageDrawable(holder.shapeView, item.resShape);
            // item在组内的位置，从1开始
            holder.indexView.setText(String.valueOf(position + 1));
            holder.timeView.setText(item.timeStr);
            holder.descView.setText(item.colorShapeStr);
            // Each bind gives the swipe action a new listener tied to the outer adapter, this
            // inner adapter and the current item.
            holder.swipeView.setActionViewListener(new ChouchouOnetimeRecordClickListener(ChouchouHomeAdapter.this,this, item));
            // Every bind resets this group's tracked index to 0 and closes the row's swipe view,
            // so a reused view does not show an item left open from earlier data.
            swipedPosition = 0;
            // 滑出框闭合时，清除记录
            holder.swipeView.close();
            holder.swipeView.setOnStateChangedListener(new OverWidthSwipeView.SwipeStateListener() {
                @Override
                public void onSwipeStateChanged(boolean isOpen) {
                    // 把其他已经滑出来的都关闭
                    try {
                        int targetPosition = position;
                        // Looks up the tracked item in this group's list. If no child exists at
                        // that index, the exception is caught below and the rest of this callback
                        // is skipped.
                        OverWidthSwipeView swipedView = listView.getChildAt(swipedPosition).findViewById(R.id.swipeView);
                        // Another item is closed only when it is still swiped open, it is a
                        // different row, and this row has just opened.
                        if (swipedView != null && swipedView.isSwiped() && swipedPosition != targetPosition) {
                            if (isOpen)
                                swipedView.close();
                        }

                        if (isOpen) {
                            // When this item opens, it becomes the tracked item and its group is
                            // reported, so an item left open in a different group gets closed.
                            swipedPosition = targetPosition;
                            closePreviousSwipe(groupPosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }

        /**
         * 用于记录一次大便的ViewHolder
         */
        class ChouchouOnetimeRecordHolder {
            private TextView indexView;
            private TextView timeView;
            private TextView descView;
            ImageView colorView;
            ImageView shapeView;
            private OverWidthSwipeView swipeView;

            public void initViews(View v) {
                indexView = v.findViewById(R.id.tv_index);
                timeView = v.findViewById(R.id.tv_time);
                descView = v.findViewById(R.id.tv_description);
                colorView = v.findViewById(R.id.iv_color);
                shapeView = v.findViewById(R.id.iv_shape);
                swipeView = v.findViewById(R.id.swipeView);
            }
        }

    }

    /**
     * Records which group holds the open swiped item, and closes the item in the previously
     * recorded group when a different group is reported. The first report, made while
     * expandedPosition is -1, only records the group. Reporting the same group again does nothing.
     * Otherwise the old group's swipedPosition item is closed if it is still swiped, and then the
     * new group is stored.
     */
    public void closePreviousSwipe(int currentPosition) {
        try {
            if (expandedPosition == -1) {
                // 如果是第一次点击扩展组，则直接记录当前位置，不执行关闭操作
                expandedPosition = currentPosition;
                return;
            }

            if (expandedPosition == currentPosition) {
                // 如果是点击同一个扩展组，则不执行关闭操作
                return;
            }
            // 获取上一个扩展组的View
            if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only a LinearLayoutManager gives the first visible position needed to map the
                // stored group to a child view. With any other manager nothing is closed, but the
                // new position is still stored.
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // Turns the adapter position into a child index among the visible views. For
                    // example, with expandedPosition 5 and first visible item 3, child 2 is used.
                    // A group above the first visible item gives a negative index, for which
                    // getChildAt returns null, so nothing is closed.
                    int expandedPositionInRecyclerView = expandedPosition - firstVisibleItemPosition;
                    View expandedView = recyclerView.getChildAt(expandedPositionInRecyclerView);
                    if (expandedView != null) {
                        LinearListView linearListView = expandedView.findViewById(R.id.lv_day_record);
                        if (linearListView != null && linearListView.getAdapter()!=null) {
                            BaseAdapter adapter = (BaseAdapter) linearListView.getAdapter();
                            if (adapter instanceof ChouchouHomeAdapter.ChouchouOnetimeRecordAdapter) {
                                // 获取滑起来的item的index
                                int previousSwipePosition = ((ChouchouHomeAdapter.ChouchouOnetimeRecordAdapter) adapter).swipedPosition;
                                // Only the item at the inner adapter's swipedPosition is checked.
                                View targetItemView = linearListView.getChildAt(previousSwipePosition);
                                OverWidthSwipeView swipeView = targetItemView.findViewById(R.id.swipeView);
                                if (swipeView != null && swipeView.isSwiped()) {
                                    swipeView.close();
                                }
                            }
                        }
                    }
                }
            }
            // 更新当前扩展组的位置
            expandedPosition = currentPosition;
        } catch (Exception e) {
            // On any failure, such as a missing child at that index, the stack trace is printed
            // and expandedPosition is not updated.
            e.printStackTrace();
        }

    }

    /**
     * Unlike getItemCount, this reads records directly, so the list must not be null here.
     */
    public int getRecordCount() {
        return records.size();
    }

    public Object getRecord(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are equal to positions.
        return position;
    }

    // 需要添加判空防护
    @Override
    public int getItemCount() {
        if (records != null) {
            return records.size();
        } else {
            return 0;
        }
    }

}
