package com.quavolix.news.ui.home.aggregation;

/**
 * Forwards a home page's aggregation refresh and visibility changes to the page's news callback.
 */
public final class AspectClosure {

    private AspectClosure() {
    }

    /**
     * A refresh goes to the callback only when the page allows pulling to refresh; the page then
     * hears that the refresh was passed on.
     */
    public static void handleRefresh(HomeTipHelper host) {
        if (host == null || !host.isPullRefreshEnabled()) {
            return;
        }
        NotifyStatistics callback = host.getNewsManagerCallback();
        if (callback != null) {
            callback.refresh();
        }
        host.onPostRefresh(callback != null);
    }

    public static void handleVisibleChanged(HomeTipHelper host, boolean visible) {
        if (host == null) {
            return;
        }
        NotifyStatistics callback = host.getNewsManagerCallback();
        if (callback == null) {
            return;
        }
        if (visible) {
            callback.resume();
        } else {
            callback.pause();
        }
    }
}
