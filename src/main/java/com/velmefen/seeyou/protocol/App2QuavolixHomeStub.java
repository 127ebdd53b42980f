package com.velmefen.seeyou.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * tab切换
 */
@ProtocolShadow("App2MeetyouHome")
public interface App2QuavolixHomeStub {
    /**
     * @param lastPosition 切换tab之前所在的页面position
     * @param thisPosition 即将切换到的页面position
     */
    void handleTabSwitch(int lastPosition, int thisPosition);
}
