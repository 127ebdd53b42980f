/*
 * Handles the confirm tap of BirthdayPickerDialog. onClick sends the click through the around
 * advice of AspectJFix, as the other dialog listeners do. When the dialog checks age, handleClick
 * refuses, with a toast, a birth date less than eight full years before today. Otherwise it marks
 * the dialog confirmed and dismisses it.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Calendar;

import app.AppContextHolder;

class BirthdayConfirmClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final BirthdayPickerDialog dialog;

    static {
        ajc$preClinit();
    }

    BirthdayConfirmClickListener(BirthdayPickerDialog dialog) {
        this.dialog = dialog;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BirthdayDialog.java", BirthdayConfirmClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.bottom.BirthdayDialog$2", "android.view.View", "v", "", "void"), 182);
    }

    static final void handleClick(BirthdayConfirmClickListener listener, View v, JoinPoint joinPoint) {
        if (BirthdayPickerDialog.isCheckAge(listener.dialog)) {
            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The code takes the
            // chosen year, the chosen month minus one and the chosen day minus one off today's
            // date. The year that remains is the number of whole years since the birth date.
            Calendar tartgetCal = Calendar.getInstance();
            tartgetCal.add(1, -BirthdayPickerDialog.getSelectedYear(listener.dialog));
            tartgetCal.add(2, -(BirthdayPickerDialog.getSelectedMonth(listener.dialog) - 1));
            tartgetCal.add(5, -(BirthdayPickerDialog.getSelectedDay(listener.dialog) - 1));
            // For example, a date exactly eight years back leaves year 8 and passes. A date one
            // day later rolls back to year 7 and shows the toast.
            if (tartgetCal.get(1) < 8) {
                ToastUtils.showToast(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.app_BirthdayDialog_string_1));
                return;
            }
        }
        BirthdayPickerDialog.setConfirmed(listener.dialog, true);
        listener.dialog.dismissDialogEx();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new ConfirmClickClosure2(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
