package com.oblatia.framework.statistics.apm.db;

import android.content.Context;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * One APM event row: its name, its attributes as JSON and when it happened.
 */
public class ApmBean extends BaseDO {
    public String event;
    public String attributes;
    public long timestamp;

    public static ApmBean createBean(Context context) {
        ApmBean bean = new ApmBean();
        bean.timestamp = System.currentTimeMillis();
        return bean;
    }
}
