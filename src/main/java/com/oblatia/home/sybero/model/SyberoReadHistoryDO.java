package com.oblatia.home.sybero.model;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.MultiUnique;

/**
 * One read item of the tips page: its id and type (unique together) and when it was last read.
 */
public class SyberoReadHistoryDO extends BaseDO {
    @MultiUnique
    public int id;
    @MultiUnique
    public int type;
    public long updateTimestamp;
}
