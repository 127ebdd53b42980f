package com.oblatia.home.proxy;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * MethodDesc: 主工程"我的"设置，供Home调用
 */
@ProtocolShadow("MineStub")
public interface MineStubProxy {
    /**
     * Whether the data-saver thumbnail mode is on.
     */
    boolean getThumbBtnState();
}
