/*
 * Receives a request to switch the home screen's tab and rebroadcasts it as an event that carries
 * both the active and the target position.
 */
package com.oblatia.home.proxy;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.sdk.core.Logger2;

import org.greenrobot.eventbus.EventBus;

import tabevent.TabSwitchEvent;

/**
 * MethodDesc: 提供给App的子工程调用
 */
@Protocol("App2MeetyouHome")
public class App2QuavolixHomeImpl {
    /**
     * 跳转回首页时，需要切换首页某个tab
     *
     * @param curPos 当前激活的tab
     * @param pos    需要切换的tab
     */
    public void handleTabSwitch(int curPos, int pos) {
        Logger2.verbose("App2MeetyouHomeImpl", "=handleTabSwitch() curPos: " + curPos + ", pos: " + pos);
        // Delivered through the default EventBus to whichever subscribers are registered for this
        // event type.
        EventBus.getDefault().post(new TabSwitchEvent(curPos, pos));
    }
}
