/*
 * Debug logger that prefixes every tag with "Taidong_" and runs String.format only when arguments
 * are supplied.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong;

import com.oblatia.dratevio.base.utils.DratevioLog;

public class TaiDongLog {
    private final static String TAG = "Taidong";

    public static void log(String inTag, String message, Object... args) {
        String tag = TAG + "_" + inTag;

        if (args.length > 0) {
            try {
                String formattedMessage = String.format(message, args);
                DratevioLog.logDebug(tag, formattedMessage);
            } catch (Exception e) {

            }
            // Returns even when formatting threw; that exception is swallowed and nothing is
            // logged for the call.
            return;
        }
        // Without arguments the message is logged unformatted, so a literal % needs no escaping
        // here.
        DratevioLog.logDebug(tag, message);
    }
}
