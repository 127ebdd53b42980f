/*
 * Wraps an intercepted calendar click in an AspectJ around-closure; run ignores its own arguments
 * and hands the listener, view and join point stored at construction, in slots 0, 1 and 2, to
 * CalendarClickListener.onClickAdvice.
 */
package com.velmefen.seeyou.ui.activity.main.guide.calendar.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GuideCalendarViewClickClosure extends AroundClosure {

    public GuideCalendarViewClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {

        Object[] state = this.state;
        CalendarClickListener.onClickAdvice((CalendarClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
