/*
 * Decides whether autoplay is disabled from the user's thumb-button setting and the current
 * network type.
 */
package com.oblatia.home.proxy.impl;

import app.AppContextHolder;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.home.proxy.MineStubProxy;
import com.oblatia.sdk.core.NetworkUtils;

/**
 * MethodDesc:社区页UI接口实现
 */
@Protocol("QuavoLixHomeStub")
public class CommunityUIImp {
    public boolean isDisableAutoPlay() {
        MineStubProxy voiceSetting = ProtocolInterpreter.getDefault().create(MineStubProxy.class);
        if (!voiceSetting.getThumbBtnState()) {
            return false;
        }
        // The result is true only when the setting is on and the device is not on Wi-Fi. Either
        // the setting being off or Wi-Fi being present gives false.
        if (NetworkUtils.isWifi(AppContextHolder.getContext())) {
            return false;
        }
        return true;
    }
}
