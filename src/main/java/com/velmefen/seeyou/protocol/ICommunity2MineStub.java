package com.velmefen.seeyou.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the community module tells the mine pages, bound to the "Community2MineShadow" key.
 */
@ProtocolShadow("Community2MineShadow")
public interface ICommunity2MineStub {

    /**
     * Whether the dynamic lists use the community's new C style.
     */
    boolean isShowNewCStyle();
}
