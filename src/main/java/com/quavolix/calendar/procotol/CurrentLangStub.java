/*
 * Proxy interface bound to the protocol registered as CurrentLangProtocol.
 */
package com.quavolix.calendar.procotol;

import com.oblatia.framework.summer.ProtocolShadow;

@ProtocolShadow("CurrentLangProtocol")
public interface CurrentLangStub {
    boolean isChinese();

    boolean isEnglish();
}
