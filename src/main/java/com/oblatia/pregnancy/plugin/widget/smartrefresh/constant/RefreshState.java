package com.oblatia.pregnancy.plugin.widget.smartrefresh.constant;

/**
 * State of a pull-to-refresh layout, passed to state listeners and headers.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing
}
