package com.oblatia.message.summer;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the cosmetology (yimei) chat asks of the host app: the city code of the user's location.
 */
@ProtocolShadow(value = "IYiMeiMessageFunction")
public interface IYiMeiMessageStub {
    int getCityCode();
}
