package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * Base of the stored tool items that also show as search results.
 */
public class BaseSearchResultDO extends BaseDO {
}
