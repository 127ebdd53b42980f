package com.velmefen.seeyou.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the news module offers the settings page: clearing its cached news.
 */
@ProtocolShadow("SeeyouClient2NewsInf")
public interface SeeyouClient2NewsInf {

    void clearNewsCache();
}
