/*
 * Scroll callbacks with the same parameters as RecyclerView.OnScrollListener, for forwarding home
 * list scroll events.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment;

import androidx.recyclerview.widget.RecyclerView;

public interface OnHomeScrollListener {

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onScrollStateChanged(RecyclerView recyclerView, int newState);
}
