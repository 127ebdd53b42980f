/*
 * Unpacks {activity, view, joinPoint} built in CYYearActivity.onClick and runs onClickBody when
 * the click advice proceeds.
 */
package com.quavolix.calendar.year_date.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        CYYearActivity.onClickBody((CYYearActivity) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
