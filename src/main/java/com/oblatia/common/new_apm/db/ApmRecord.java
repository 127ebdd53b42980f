package com.oblatia.common.new_apm.db;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * One APM event waiting for upload: its type and its content (JSON), whose form contentType names.
 */
public class ApmRecord extends BaseDO {
    public String type;
    public String content;
    public String contentType;
}
