/*
 * Holds the APM recording switch, send interval and excluded events, and fills the switch and
 * interval at construction from the config door under the "apm" key.
 */
package com.oblatia.framework.statistics.apm.controller;

import android.content.Context;

import app.AppContextHolder;

import com.oblatia.framework.summer.IDoor;
import com.oblatia.framework.summer.ProtocolInterpreter;

import org.json.JSONObject;

/**
 * Apm 统计配置
 */
@Deprecated
public class ApmConfig {
    public static final int DEFAULT_INTERVAL = 3 * 60 * 1000; // 3分钟作为默认值

    /**
     * 是否需要记录
     */
    public boolean enabled = true;
    /**
     * 发送频率
     */
    public int interval = DEFAULT_INTERVAL;
    /**
     * 需要排除在外的event
     */
    public String excludes[] = {};
    public ApmConfig() {
        IDoor ic = ProtocolInterpreter.getDefault().create(IDoor.class);
        Context context = AppContextHolder.getContext();
        enabled = ic.getStatus(context,"apm");
        JSONObject jsonObject = ic.getValue(context,"apm");
        if (jsonObject != null) {
            setInterval(jsonObject.optInt("interval"));
        }
    }

    public void setInterval(int interval) {
        // The interval only rises above the three-minute default. optInt yields 0 for a missing
        // key, so an absent or smaller value keeps the default.
        if (interval > DEFAULT_INTERVAL) {
            this.interval = interval;
        }
    }
}
