/*
 * Declares the contract between a pull layout and its refresh header: pull input, refresh state
 * queries, refresh and collapse animations, and completion calls. The default methods collapse on
 * cancelPull and cancel animations on release and onDetached. ZoomListener receives the zoom
 * height as the header reports it.
 */
package com.velmefen.seeyou.ui.view.pulllayout;

public interface PullRefreshable {
    boolean isRefreshing();

    void stopRefresh();

    boolean isReadyToRefresh();

    boolean isZoomVisible();

    void finishRefresh();

    boolean isOverScrolling();

    void cancelAnimations();

    void onPullOffset(float offset);

    void animateCollapse();

    void beginRefresh();

    void onPullMove(float currentY, float startY);


    /**
     * 完成刷新
     */
    void completeRefreshWith(String content,CircleRefreshView.RefreshFinishListener refreshFinishListener);

    /**
     * 刷新完成
     */
    void setRefreshComplete(String content);

    /**
     * False unless an implementation overrides it.
     */
    default boolean isDisableOnRefresh() {
        return false;
    }

    default void cancelPull() {
        animateCollapse();
    }

    default void release() {
        cancelAnimations();
    }

    default void setParentLayout(android.view.ViewGroup parentLayout) {
    }

    default void onDetached() {
        cancelAnimations();
    }

    public void setZoomListener(ZoomListener listener);

    public interface ZoomListener {
        void onZoomHeightChanged(int height);
        void onZoomFinished();
    }
}
