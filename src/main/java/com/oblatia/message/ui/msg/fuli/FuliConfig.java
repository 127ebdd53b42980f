/*
 * Configuration object built from a Context; its constructor keeps no state.
 */
package com.oblatia.message.ui.msg.fuli;

import android.content.Context;

public class FuliConfig {

    public FuliConfig(Context app) {
    }

}
