/*
 * Adapts a PtrFrameLayout pull-to-refresh layout to the StateHolder interface. bindState installs
 * a handler that defers to an optional PtrHandler given at construction, or falls back to
 * PtrHandlerHelper's pull-down check, and it always calls the RefreshListener when a refresh
 * begins. isEnabled reports whether a refresh is running, and setEnabled ends that refresh
 * whatever its argument.
 */
package com.oblatia.period.base.loader.helper;

import android.view.View;

import com.quavolix.pullrefresh.lib.PtrFrameLayout;
import com.quavolix.pullrefresh.lib.PtrHandler;
import com.quavolix.pullrefresh.lib.PtrHandlerHelper;

import app.callback3.RefreshListener;
import app.loading2.StateHolder;

public class PtrLoadHelper implements StateHolder {

    private PtrFrameLayout pullLayout;

    /**
     * Null when the one-argument constructor is used; both callbacks in bindState check for that.
     */
    private PtrHandler refreshHandler;

    public PtrLoadHelper(PtrFrameLayout pullLayout) {
        this.pullLayout = pullLayout;
    }

    public PtrLoadHelper(PtrFrameLayout pullLayout, PtrHandler handler) {
        this.pullLayout = pullLayout;
        this.refreshHandler = handler;
    }

    @Override
    public boolean isEnabled() {
        return pullLayout.isRefreshing();
    }

    @Override
    public void setEnabled(boolean enable) {
        // The flag is ignored: any call finishes the current refresh.
        pullLayout.refreshComplete();
    }

    @Override
    public void bindState(final RefreshListener listener) {
        pullLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (refreshHandler!=null){
                    return refreshHandler.checkCanDoRefresh(frame,content,header);
                }else {
                    return PtrHandlerHelper.checkContentCanBePulledDown(frame,content,header);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The custom handler runs before the listener, so its work happens first.
                if (refreshHandler!=null){
                    refreshHandler.onRefreshBegin(frame);
                }
                listener.onRefresh();
            }
        });
    }
}
