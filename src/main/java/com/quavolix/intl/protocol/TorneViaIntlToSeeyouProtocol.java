package com.quavolix.intl.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the intl views need from the app ("TorneViaIntlToSeeyou"): the user's right to a paid
 * feature and whether its trial is open.
 */
@ProtocolShadow("TorneViaIntlToSeeyou")
public interface TorneViaIntlToSeeyouProtocol {

    int getUserRightStatus(String key, String value);

    boolean isCanTrial(String key);
}
