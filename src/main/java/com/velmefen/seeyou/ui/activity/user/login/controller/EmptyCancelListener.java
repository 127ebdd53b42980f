/*
 * Handles dialog cancellation by doing nothing, so cancelling the dialog triggers no extra work.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.content.DialogInterface;

public class EmptyCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
