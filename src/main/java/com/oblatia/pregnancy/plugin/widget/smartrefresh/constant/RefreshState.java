package com.oblatia.pregnancy.plugin.widget.smartrefresh.constant;

/**
 * State of a pull-to-refresh layout, passed to state listeners, headers and footers.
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
