/*
 * Click listener that GuideCalendarView.init registers on the view itself through
 * setOnClickListener. On each click it builds an AspectJ join point for onClick, wraps it with the
 * listener and view in a GuideCalendarViewTouchClosure, and passes the resulting
 * ProceedingJoinPoint to AspectJFix.aroundOnClick. The static join-point descriptor is created
 * once at class load and reused for all clicks.
 */
package com.velmefen.seeyou.ui.activity.main.guide.calendar.views;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CalendarTouchListener implements View.OnClickListener {
    final GuideCalendarView calendarView;
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    CalendarTouchListener(GuideCalendarView calendarView) {
        this.calendarView = calendarView;
    }


    private static void initJoinPoint() {
        Factory factory = new Factory("GuideCalendarView.java", CalendarTouchListener.class);
        // The signature describes a public void onClick(View v); makeJP later joins it with this
        // listener and the clicked view.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.guide.calendar.views.GuideCalendarView$2", "android.view.View", "v", "", "void"), 233);
    }

    static final void onClickAdvice(CalendarTouchListener listener, View view, JoinPoint joinPoint) {

    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint2 = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix aspectJ = AspectJFix.getInstance();
            Object[] objects = new Object[]{this, v, joinPoint2};
            GuideCalendarViewTouchClosure closure = new GuideCalendarViewTouchClosure(objects);
            ProceedingJoinPoint proceedingJoinPoint = closure.linkClosureAndJoinPoint(69648);
            aspectJ.aroundOnClick(proceedingJoinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Any Throwable escapes unwrapped, because the cast to T is erased at runtime; the return type
     * only lets onClick write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
