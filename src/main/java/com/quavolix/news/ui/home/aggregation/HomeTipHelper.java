package com.quavolix.news.ui.home.aggregation;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.news.ui.home.aggregation.header.ExpandableToggle;
import com.quavolix.news.ui.home.widget.HeightWatchLayout;
import com.quavolix.news.ui.knowleage.widget.NestedScrollLayout;
import com.oblatia.yunyu.home.fw.widget.pullrefresh.DoubleBallRefreshRecyclerView;

import aggregation.AggregationHost;

/**
 * What a home card page offers to the news aggregation shown below its cards: its views, its
 * refresh hooks and the callback the aggregation manager listens on.
 */
public interface HomeTipHelper {

    Fragment getHostFragment();

    HeightWatchLayout getHeightWatchLayout();

    /**
     * The header toggle of the aggregation, or null when the page has none.
     */
    ExpandableToggle getHeaderView();

    /**
     * The manager that hears the page's refresh and visibility changes; null when there is none.
     */
    NotifyStatistics getNewsManagerCallback();

    AggregationHost asAggregationModule();

    int getPosition();

    RecyclerView getRecyclerView();

    DoubleBallRefreshRecyclerView getRefreshView();

    ImageView getSendImg();

    NestedScrollLayout getNestedScrollLayout();

    /**
     * The aggregation asks the page to show its top before a refresh.
     */
    void onRefreshRequested();

    void onAggregationRefresh();

    boolean isPullRefreshEnabled();

    void onPostRefresh(boolean refresh);

    void onAggregationVisible(boolean visible);
}
