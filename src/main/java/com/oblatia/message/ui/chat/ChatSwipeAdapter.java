/*
 * Base ListView adapter for rows that hold a swipe view; it keeps the activity, the item list and
 * the screen width, and leaves getView to subclasses. closeOtherSwipeViews lets only one visible
 * row stay swiped open by closing the swipe views of the others. restoreScroll reapplies the
 * shared expanded flag, set through setExpanded, to a row's LeftScrollerView once the view's queue
 * runs.
 */
package com.oblatia.message.ui.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.framework.ui.views.OverWidthSwipeView;
import com.oblatia.message.R;

import java.util.List;

/**
 * 左滑删除或更多操作的cell item adapter ，告诉ListView 哪个列表Item有左滑操作，以便其后的滑动操作互斥
 *
 */
public abstract class ChatSwipeAdapter extends BaseAdapter {
    protected Activity mActivity;
    protected List mItems;
    /**
     * Read once in pixels at construction and not refreshed afterwards.
     */
    protected int mScreenWidth;
    protected boolean expanded = false;

    public ChatSwipeAdapter(Activity activity, List items) {
        mActivity = activity;
        mItems = items;
        mScreenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * 关闭除滑动条位置之外的其他位置的SwipeView
     */
    public void closeOtherSwipeViews(ListView list, int curPos, int dy) {
        // Nothing is closed unless dy is positive and the list has an adapter.
        if (dy <= 0 || list == null || list.getAdapter() == null) {
            return;
        }
        // curPos must be a valid adapter position; any other value throws instead of being
        // ignored.
        if (curPos < 0 || curPos > list.getAdapter().getCount() - 1) {
            throw new RuntimeException("position is out of bound");
        }
        // Last minus first visible position, so the loop runs one more time than this value and
        // covers every visible row; e.g. rows 10 to 14 give 4, i runs 0 to 4 and child i is
        // position 10 + i.
        int countForEachPage = (list.getLastVisiblePosition() - list.getFirstVisiblePosition());
        for (int i = 0; i <= countForEachPage; ++i) {
            int pos = i + list.getFirstVisiblePosition();
            if (curPos == pos) {
                continue;
            }

            View convertView = list.getChildAt(i);
            if (convertView == null) {
                continue;
            }
            OverWidthSwipeView swipeView = (OverWidthSwipeView) convertView.findViewById(R.id.swipeView);
            if (swipeView != null) {
                swipeView.close();
            }
        }
    }

    protected void restoreScroll(final LeftScrollerView scroller){
        // post defers the change to the view's message queue, and expanded is read when the
        // runnable runs, so a setExpanded call made in between wins.
        scroller.post(new Runnable() {
            @Override
            public void run() {
                if(expanded){
                    scroller.openLeft(0);
                }else{
                    scroller.closeLeft(0);
                }
            }
        });
    }
    public void setExpanded(boolean expand){
        this.expanded = expand;
    }
}
