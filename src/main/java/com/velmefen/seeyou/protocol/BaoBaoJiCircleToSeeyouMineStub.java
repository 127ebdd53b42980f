package com.velmefen.seeyou.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the baby-record module offers the "mine" pages: open a baby's detail page, count a baby's
 * relatives, and skip the automatic add-baby step after a login.
 */
@ProtocolShadow("BaoBaoJiCircleToSeeyouMine")
public interface BaoBaoJiCircleToSeeyouMineStub {

    void gotoBabyDetail(String babyKey, Object babyInfo);

    Object[] getBabyRelationCount(int babyId);

    void noNeedAutoGoAddBaby();
}
