/*
 * Hands a dialog click to AspectJ around advice: the constructor keeps the dialog, clicked view
 * and join point, and run passes them to handleCloseClick and returns null.
 */
package com.quavolix.calendar.todayreport.adapter.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PopularDialogClickClosure extends AroundClosure {
    public PopularDialogClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TodayReportPopularDialog.handleCloseClick((TodayReportPopularDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
