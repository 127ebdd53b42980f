/*
 * Handles the outcome of the guardian dialog that BirthdayDateCallback opens for a user who fails
 * both age checks. It reuses that callback's view model, requested state and switch. Confirming
 * saves the birthday and then requests with a rebind. Finishing with false requests without
 * saving, and true does nothing. An age error reopens the year picker.
 */
package com.velmefen.seeyou.ui.activity.set.currency.youthmodel;

import com.velmefen.seeyou.ui.activity.reminder.ChaperonDialogActivity;

class BirthdayChaperonCallback implements ChaperonDialogActivity.Callback2 {
    final BirthdayDateCallback dateCallback;
    final String birthday;

    BirthdayChaperonCallback(BirthdayDateCallback dateCallback, String birthday) {
        this.dateCallback = dateCallback;
        this.birthday = birthday;
    }

    @Override
    public void onConfirm() {
        dateCallback.owner.saveBirthday(birthday);
        dateCallback.owner.requestYouthMode(dateCallback.enable, dateCallback.button, true);
    }

    @Override
    public void onFinished(boolean z) {
        if (!z) {
            dateCallback.owner.requestYouthMode(dateCallback.enable, dateCallback.button, true);
        }
    }

    @Override
    public void onAgeError() {
        dateCallback.owner.showBirthdayPicker(dateCallback.enable, dateCallback.button);
    }
}
