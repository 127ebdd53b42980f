package com.oblatia.framework.ui.statusbar;

import android.content.Context;
import android.view.View;

/**
 * The coloured strip put under the status bar.
 */
public class StatusBarView extends View {

    public StatusBarView(Context context) {
        super(context);
    }
}
