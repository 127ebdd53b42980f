package com.oblatia.pregnancy.data;

/**
 * The recently played media item as it is stored in the database, one row per type and id.
 */
public class MediaHomeListItemYbbDO extends MediaHomeListItemDO {
}
