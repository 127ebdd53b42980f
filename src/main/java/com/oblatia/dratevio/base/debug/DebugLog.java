/*
 * Handles errors by a flag read once at class load. When set, logError throws the throwable
 * wrapped in a RuntimeException. Otherwise it logs through Logger2, replacing a null tag or
 * message first.
 */
package com.oblatia.dratevio.base.debug;

import com.oblatia.sdk.core.Logger2;

public class DebugLog {

    private final static boolean DEBUG_MODE = DebugConfig2.Companion.isEnabled();

    public static void logError(String tag, String message, Throwable throwable){
        if(DEBUG_MODE) {
            throw new RuntimeException(throwable);
        }else {
            if(tag == null){
                tag = "Oblatia";
            }
            if(message == null){
                message = "";
            }
            Logger2.errorWithCause(tag, message, throwable);
        }
    }
}
