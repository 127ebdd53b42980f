package com.quavolix.news.ui.home.aggregation;

/**
 * Callback of the news aggregation on a home page: the page tells it to refresh, and when it is
 * shown or left.
 */
public interface NotifyStatistics {

    void refresh();

    void resume();

    void pause();
}
