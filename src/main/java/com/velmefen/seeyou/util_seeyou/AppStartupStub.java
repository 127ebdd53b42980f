/*
 * Startup hook whose initialize accepts a Context and does nothing.
 */
package com.velmefen.seeyou.util_seeyou;

import android.content.Context;

public class AppStartupStub {
    public static void initialize(Context context) {
    }
}
