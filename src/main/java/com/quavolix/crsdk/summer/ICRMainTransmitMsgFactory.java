package com.quavolix.crsdk.summer;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * Protocol interface served under the key "ICRMainTransmitMsgFunction": the main module tells the
 * ad module which page is showing in the news home and in the community tab.
 */
@ProtocolShadow(value = "ICRMainTransmitMsgFunction")
public interface ICRMainTransmitMsgFactory {
    String getNewsHomeFragmentCurrentName();

    String getCommunityFragmentCurrentName();
}
