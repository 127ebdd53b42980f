/*
 * Receiver bound to the "** onPullRefresh" hook. It forwards the call's arguments to
 * EventDispatcher with event code 3 and no context map, but only when the target is a
 * PullToRefreshBase.OnRefreshListener and arguments are present.
 */
package com.oblatia.framework.ui.trace;

import com.quavolix.anna.plugin.AnnaReceiver;
import com.quavolix.wukong.EventDispatcher;
import com.quavolix.wukong.WuKongReceiver;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;

/**
 * @Description: 下拉刷新
 */
@AnnaReceiver(value = "** onPullRefresh")
public class OnPullRrefreshReceiver extends WuKongReceiver {

    @Override
    public void onEvent(Object target, Object[] args) {
        if (target != null && args != null && target instanceof PullToRefreshBase.OnRefreshListener ) {
            EventDispatcher.dispatch(3, args, null);
        }
    }

}
