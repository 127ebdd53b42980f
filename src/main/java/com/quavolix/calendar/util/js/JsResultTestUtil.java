package com.quavolix.calendar.util.js;

import com.oblatia.sdk.core.Logger2;

/**
 * Debug aid for the calendar's JS algorithms: writes what a script was given and what it
 * returned to the debug log, so a run can be followed without a debugger.
 */
public class JsResultTestUtil {
    private static final String TAG = "JsResultTest";

    private static class InstanceHolder {
        private static final JsResultTestUtil INSTANCE = new JsResultTestUtil();
    }

    public static JsResultTestUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private JsResultTestUtil() {
    }

    public void postJsTest(String result) {
        Logger2.debug(TAG, "result: " + result);
    }

    /**
     * @param params   the input the script was run with
     * @param result   what the script returned
     * @param fallback true when the bundled script was used instead of the downloaded one
     */
    public void postJsTest(String params, String result, boolean fallback) {
        Logger2.debug(TAG, "params: " + params + " result: " + result + " fallback: " + fallback);
    }
}
