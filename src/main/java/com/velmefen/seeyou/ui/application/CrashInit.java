/*
 * Crash-reporting hooks that stay inert: isCrashEnabled always returns false and
 * initCrashReporting only writes an info log line.
 */
package com.velmefen.seeyou.ui.application;

import android.content.Context;

import com.oblatia.sdk.core.Logger2;

public class CrashInit {


    public static boolean isCrashEnabled() {
        return false;
    }

    public static void initCrashReporting(Context context) {
        Logger2.info("TAG", "==>initFirebaseCrash BuglyInit.INIT do nothing");
    }



}
