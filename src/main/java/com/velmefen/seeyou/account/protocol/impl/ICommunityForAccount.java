package com.velmefen.seeyou.account.protocol.impl;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the community module offers the account pages: being told that the user's hospital was set.
 */
@ProtocolShadow("ICommunityForAccount")
public interface ICommunityForAccount {

    void notifyHospitalSet();
}
