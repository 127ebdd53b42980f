package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * A stored sleep music record.
 */
public class SleepMusicUploadDO extends BaseDO {
}
