/*
 * Receives a tab position when a tab is selected and when an already selected tab is selected
 * again.
 */
package com.velmefen.seeyou.ui.view.tablayout;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
