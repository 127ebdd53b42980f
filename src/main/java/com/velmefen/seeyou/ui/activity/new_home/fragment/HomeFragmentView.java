/*
 * Contract that the home fragment's screen implements so other code can drive it. It covers
 * loading and empty states, pull-to-refresh, tab switching and scrolling, tab badges and icons,
 * top bar and floating button visibility, login and network state, resume and pause refresh, and
 * load-more. It extends ScrollableView, so implementers must also provide that interface's
 * methods.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment;

import com.velmefen.seeyou.ui.view.ScrollableView;

public interface HomeFragmentView extends ScrollableView {

    /**
     * 显示loading
     */
    void showLoading();

    /**
     * 设置loading显示状态
     */
    void setLoadingVisible(boolean isVisible);

    /**
     * 跳转tab
     */
    void setCurrentTab(int tab);

    /**
     * 展示空页面
     */
    void showEmpty();

    /**
     * 移除空页面
     */
    void hideEmpty();

    /**
     * 开关下拉刷新功能
     */
    void setRefreshEnabled(boolean enabled);

    /**
     * 开始刷新
     * */
    void onRefreshStart();

    /**
     * 结束刷新
     * */
    void onRefreshFinish();


    void setBannerState(boolean state, boolean bannerState);

    /**
     * 滚动到tab
     */
    void scrollToTab(int tab);

    /**
     * 二层tab切换控制栏展示
     * */
    void setTopBarVisible(boolean visible);

    /**
     * 右下角悬浮窗显示
     * */
    void setFabVisible(boolean visible);

    void updateTabBadge(int tab, boolean badge);

    void onResumeRefresh();

    void onPauseRefresh();

    void updateTabState(int position, boolean visible);

    void onBackToTop();

    void updateTabIcon(int position, boolean enabled);

    void onDataChanged();

    void setLoginState(boolean login);

    /**
     * 设置联网状态
     */
    void setNetworkState(boolean network);

    void onLoadMore();
}
