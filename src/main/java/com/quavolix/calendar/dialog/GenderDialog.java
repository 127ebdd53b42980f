package com.quavolix.calendar.dialog;

import android.app.Dialog;
import android.content.Context;

import com.quavolix.calendar.R;

/**
 * Asks for the baby's gender: the caller listens to the boy and girl options (iv_boy, iv_girl).
 */
public class GenderDialog extends Dialog {

    public GenderDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.cal5_dialog_gender);
    }
}
