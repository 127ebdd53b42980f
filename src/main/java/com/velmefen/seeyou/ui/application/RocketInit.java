/*
 * Startup hook whose init accepts a Context and does nothing.
 */
package com.velmefen.seeyou.ui.application;

import android.content.Context;

public class RocketInit {

    private static final String TAG = "RocketInit";


    public static void init(Context context) {
    }

}
