/*
 * Lets a holder switch scrolling on or off; CustomLinearLayoutManager uses it to gate vertical
 * scrolling.
 */
package com.quavolix.news.ui.home.widget;

public interface ScrollControl {
    void setScrollEnabled(boolean flag);
}
