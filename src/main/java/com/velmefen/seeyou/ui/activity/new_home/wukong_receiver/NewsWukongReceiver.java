/*
 * Receiver matched by its @AnnaReceiver pattern. It returns when params is null and forwards
 * params to EventDispatcher under id 3 only when the target is a
 * NewsHomeParallaxListview.RefreshListener.
 */
package com.velmefen.seeyou.ui.activity.new_home.wukong_receiver;

import com.velmefen.seeyou.ui.view.NewsHomeParallaxListview;
import com.quavolix.anna.plugin.AnnaReceiver;
import com.quavolix.wukong.EventDispatcher;
import com.quavolix.wukong.WuKongReceiver;

@AnnaReceiver("** OnRefresh")
public class NewsWukongReceiver extends WuKongReceiver {

    @Override
    public void onEvent(Object target, Object[] params) {
        if (params == null) {
            return;
        }
        if (target instanceof NewsHomeParallaxListview.RefreshListener) {
            EventDispatcher.dispatch(3, params, null);
        }
    }
}
