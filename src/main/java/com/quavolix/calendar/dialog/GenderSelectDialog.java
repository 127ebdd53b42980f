package com.quavolix.calendar.dialog;

import android.content.Context;

/**
 * The gender question of the growth record screen; the same dialog as GenderDialog.
 */
public class GenderSelectDialog extends GenderDialog {

    public GenderSelectDialog(Context context, int theme) {
        super(context, theme);
    }
}
