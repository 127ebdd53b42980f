package com.quavolix.news.ui.home.widget.pullListview;

/**
 * A list under a PullRefreshView header that can also stick to the top (ceiling): it moves with
 * the header's height and is told when a refresh has let go of it.
 */
public interface CeilingHeightCallback extends PullRefreshView.HeightCallback {

    /** True while the header is refreshing. */
    boolean isRefreshViewActive();

    /** The header is this many px high; the list moves down by as much. */
    void setHeaderOffset(int offset);

    /** The refresh is over and the header has closed. */
    void onRefreshReleased();

    PullRefreshView getRefreshView();

    /** Ends the refresh, showing the message in the header first when there is one. */
    void setRefreshComplete(String message);

    @Override
    default void onHeightChanged(int height) {
        setHeaderOffset(height);
    }

    @Override
    default void onRefreshDone() {
        onRefreshReleased();
    }
}
