/*
 * Handles the sleeping dialog's confirm button. onClick builds an AspectJ join point and passes a
 * SureClickAction holding this listener, the view and that join point to AspectJFix's around-click
 * advice; the action's run calls handleSureClick. That method rebuilds the picked date-time from
 * the dialog's wheel positions and item arrays, consults the optional DateFilter, and dismisses
 * the dialog unless the filter rejects the value.
 */
package com.quavolix.calendar.view;

import android.view.View;

import com.quavolix.calendar.util.CalendarUtil;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import java.util.Calendar;

class SureClickListener implements View.OnClickListener {

    final SleepingDialog dialog;

    SureClickListener(SleepingDialog dialog) {
        this.dialog = dialog;
    }

    static final void handleSureClick(SureClickListener sureClickListener, View v, JoinPoint joinPoint) {
        // The year comes from the day before the base day when the first of two date items is
        // picked, so a base of January 1 gives December 31 of the previous year; month and day are
        // parsed from the item text, and hour and minute from the selected strings.
        Calendar previousDay = (Calendar) sureClickListener.dialog.baseCalendar.clone();
        previousDay.add(Calendar.DAY_OF_MONTH, -1);
        Calendar cal = CalendarUtil.createCalendar(
                sureClickListener.dialog.includePreviousDay && sureClickListener.dialog.dateWheel.getCurrentItem() == 0 ?
                        previousDay.get(Calendar.YEAR)
                        : sureClickListener.dialog.baseCalendar.get(Calendar.YEAR)
                ,
                CalendarUtil.parseMonth(sureClickListener.dialog.dateItems[sureClickListener.dialog.dateWheel.getCurrentItem()].trim()),
                CalendarUtil.parseDay(sureClickListener.dialog.dateItems[sureClickListener.dialog.dateWheel.getCurrentItem()].trim()),
                StringUtils.parseInt(sureClickListener.dialog.hourItems[sureClickListener.dialog.hourWheel.getCurrentItem()].trim()),
                StringUtils.parseInt(sureClickListener.dialog.minuteItems[sureClickListener.dialog.minuteWheel.getCurrentItem()].trim())

        );

        // A rejected date-time returns with the dialog still open; otherwise, and always when no
        // filter is set, the dialog is dismissed.
        if (sureClickListener.dialog.dateFilter != null) {
            if (!sureClickListener.dialog.dateFilter.canSelect(cal)) {
                return;
            } else {
                sureClickListener.dialog.dismiss();
            }
        }

        sureClickListener.dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new SureClickAction(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows whatever the advice threw without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Set once by the static initializer and shared by every click.
     */
    private static JoinPoint.StaticPart staticPart;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SleepingDialog.java", SureClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.view.SleepingDialog$2", "android.view.View", "v", "", "void"), 187);
    }

}
