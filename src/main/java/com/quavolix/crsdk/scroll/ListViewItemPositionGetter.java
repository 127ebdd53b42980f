/*
 * Installs its own scroll listener on the ListView in the constructor and forwards state changes
 * and scroll ticks to the base dispatch. Visible positions are read straight from the ListView.
 */
package com.quavolix.crsdk.scroll;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ItemsPositionGetter of a ListView. It becomes the list's scroll listener.
 */
public class ListViewItemPositionGetter extends BaseItemsPositionGetter {

    private final ListView mListView;

    public ListViewItemPositionGetter(ListView listView) {
        this.mListView = listView;
        if (listView != null) {
            // setOnScrollListener replaces any listener already set on the list.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    dispatchScrollState(scrollState == SCROLL_STATE_IDLE);
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    dispatchScrolling();
                }
            });
        }
    }

    @Override
    protected View getListView() {
        return mListView;
    }

    @Override
    public int getFirstVisiblePosition() {
        // A null list reports 0 for both ends.
        return mListView == null ? 0 : mListView.getFirstVisiblePosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return mListView == null ? 0 : mListView.getLastVisiblePosition();
    }
}
