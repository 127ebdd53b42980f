/*
 * Forwards the refresh list's ceiling callbacks to the owning BaseHomeCardFragment: scroll offsets
 * go to onScrolledPosition and ceiling state changes go to onCeilingChanged, both of which
 * subclasses may override.
 */
package com.velmefen.seeyou.ui.activity.base;

import com.oblatia.yunyu.home.fw.widget.pullrefresh.DoubleBallRefreshRecyclerView;

/**
 * 列表滚动监听
 *
 */
class HomeCardScrollListener implements DoubleBallRefreshRecyclerView.CeilingListener {
    final BaseHomeCardFragment fragment;

    HomeCardScrollListener(BaseHomeCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCeilingOffset(int yOffset) {
        fragment.onScrolledPosition(yOffset);
    }

    @Override
    public void onCeilingChanged(boolean isCeiling) {
        fragment.onCeilingChanged(isCeiling);
    }
}
