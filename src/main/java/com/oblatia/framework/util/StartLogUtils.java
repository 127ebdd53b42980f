/*
 * Sends Logger2.info a tag prefixed with StartLogUtils- together with logTag unchanged.
 */
package com.oblatia.framework.util;

import com.oblatia.sdk.core.Logger2;

/**
 *  启动日志相关的工具类
 */
public class StartLogUtils {

    public static void logStartEvent(String tag, String logTag) {
        Logger2.info("StartLogUtils-" + tag, logTag);
    }
}
