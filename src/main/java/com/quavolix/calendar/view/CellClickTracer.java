/*
 * A click listener that reports each click to AspectJFix. onClick builds a join point from a
 * static part that is prepared once when the class loads. It then passes aroundClick a closure
 * holding this listener, the view and that join point.
 */
package com.quavolix.calendar.view;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CellClickTracer implements View.OnClickListener {

    private static JoinPoint.StaticPart pointcut;

    final CalendarView calendarView;

    static {
        initPointcuts();
    }

    CellClickTracer(CalendarView calendarView){
        this.calendarView = calendarView;
    }

    private static void initPointcuts() {
        Factory factory = new Factory("CalendarView.java", CellClickTracer.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.view.CalendarView$1", "android.view.View", "v", "", "void"), 158);
    }

    // 被织入切面的原点击方法体，本身无逻辑
    static final void traceClick(CellClickTracer _this, View v, JoinPoint joinPoint) {

    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new CellClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Casting to the inferred unchecked type lets onClick rethrow any Throwable unchanged, checked
     * ones included, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
