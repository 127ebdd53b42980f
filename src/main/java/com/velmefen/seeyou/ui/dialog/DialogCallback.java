/*
 * Declares two no-argument callbacks, one for showing and one for dismissal.
 */
package com.velmefen.seeyou.ui.dialog;

public interface DialogCallback {
    void onShow();

    void onDismiss();
}
