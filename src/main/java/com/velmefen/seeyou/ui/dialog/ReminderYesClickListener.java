/*
 * Handles taps on the dialog's yes button by the same join-point and closure route as the no
 * button, with ReminderYesClickClosure calling back into handleClick. When the dialog's age limit
 * is on, handleClick works out the age from the selected date. Below eight it shows a toast and
 * returns, so the dialog stays open. Otherwise it sets confirmed and dismisses, and the dismiss
 * listener reports the selection as accepted.
 */
package com.velmefen.seeyou.ui.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.R;

import app.AppContextHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Calendar;

class ReminderYesClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final BirthdayDialog dialog;

    static {
        initJoinPoints();
    }

    ReminderYesClickListener(BirthdayDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Runs once per class load; every click reuses the same static part.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("IntlBirthdayDialog.java", ReminderYesClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.IntlBirthdayDialog$2", "android.view.View", "v", "",
                        "void"), 201);
    }

    static final void handleClick(ReminderYesClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.dialog.ageLimitEnabled) {
            // 由所选生日算出年龄，不满8岁时提示
            Calendar age = Calendar.getInstance();
            // Subtracting the birth year, then month minus 1 months and day minus 1 days, from now
            // leaves the elapsed years in the year field. A birthday eight years ago that falls
            // later in the year than today borrows from the year and reads 7.
            age.add(Calendar.YEAR, -listener.dialog.selectedYear);
            age.add(Calendar.MONTH, -(listener.dialog.selectedMonth - 1));
            age.add(Calendar.DAY_OF_MONTH, -(listener.dialog.selectedDay - 1));
            if (age.get(Calendar.YEAR) < 8) {
                ToastUtils2.show(AppContextHolder.getContext(),
                        DynamicLangController.getString(R.string.app_BirthdayDialog_string_1));
                return;
            }
        }
        // Reached only when the age limit is off or the check passed.
        listener.dialog.confirmed = true;
        listener.dialog.dismissDialogEx();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = {this, view, joinPoint};
            aspectJFix.aroundOnClick(new ReminderYesClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The same rethrow method as in the no-button listener: the caught Throwable escapes onClick
     * unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
