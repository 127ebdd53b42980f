package com.oblatia.message.swipemenulistview;

/**
 * Fills the swipe menu of a list row; SwipeMenuListView calls it once for every row it builds.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
