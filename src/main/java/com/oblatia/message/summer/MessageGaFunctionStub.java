package com.oblatia.message.summer;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The app's statistics for message clicks, push clicks and exposures.
 */
@ProtocolShadow(value = "MessageGaFunction")
public interface MessageGaFunctionStub {
    void onGaJumpClick(String sn, String url, boolean msgWithType);

    void onGaPushClick(String sn, String url);

    void onGaVisibility(String url);
}
