package com.oblatia.message.summer;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * Protocol interface served under the key "IAppToMessageFunction"; com.oblatia.framework.summer.data.impl.IAppMessageStub forwards its calls.
 */
@ProtocolShadow(value = "IAppToMessageFunction")
public interface IAppMessageStub {
    boolean isShowPersionPage();

    String getCLang();
}
