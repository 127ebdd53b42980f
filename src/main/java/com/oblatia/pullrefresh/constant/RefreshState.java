package com.oblatia.pullrefresh.constant;

/**
 * State of a pull-to-refresh layout, passed to its header and footer.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading,
    LoadReleased
}
