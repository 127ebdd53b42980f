package com.oblatia.yunyu.babyweek.dratevio.model;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * Stored cache state of one downloaded 3D baby media file, one row per downloadUrl.
 */
public class Baby3DMediaCacheStateDO extends BaseDO {

    public String downloadUrl;

    public String filePath;

    public boolean cached;

    public Baby3DMediaCacheStateDO() {
    }

    public Baby3DMediaCacheStateDO(String downloadUrl, String filePath, boolean cached) {
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.cached = cached;
    }
}
