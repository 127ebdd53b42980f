package com.oblatia.sdk.common.log;

import android.content.Context;

import com.oblatia.sdk.core.Logger2;

/**
 * Sets up the app's logging for its environment.
 */
public class LogManager {

    /**
     * logEnabled turns all logging on or off; fileLogEnabled then says whether it also goes to
     * the log file.
     */
    public static void init(Context context, boolean fileLogEnabled, boolean logEnabled) {
        Logger2.setEnabled(logEnabled);
        Logger2.LogConfig.getInstance().setFileLogEnabled(fileLogEnabled);
    }
}
