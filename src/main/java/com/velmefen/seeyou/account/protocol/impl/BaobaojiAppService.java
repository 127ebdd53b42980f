package com.velmefen.seeyou.account.protocol.impl;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the baby-record module offers the feedback upload: the file name of the current baby's
 * database.
 */
@ProtocolShadow("BaobaojiAppService")
public interface BaobaojiAppService {

    String getCurrentBabyDbName();
}
