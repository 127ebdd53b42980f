package com.oblatia.message.summer;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the message module asks of the ad (CR) module: handle a tap on a youma notice whose
 * extras carry the ad's click data.
 */
@ProtocolShadow(value = "ICRMessageFunction")
public interface ICRMessage {
    void clickYoumaMessageItem(String extras);
}
