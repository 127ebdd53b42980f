/*
 * Callback with a single no-argument method, onRefresh, that returns nothing.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.detail;

public interface DetailRefreshListener {

    void onRefresh();

}
