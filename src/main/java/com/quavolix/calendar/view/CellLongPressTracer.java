/*
 * A click listener that reports clicks to AspectJFix's aroundClick, working the same way as
 * CellClickTracer. Its static part is built once when the class loads, and each click wraps this
 * listener, the view and a new join point in a CellLongPressClosure.
 */
package com.quavolix.calendar.view;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CellLongPressTracer implements View.OnClickListener {

    private static JoinPoint.StaticPart pointcut;

    final CalendarView calendarView;

    static {
        initPointcuts();
    }

    CellLongPressTracer(CalendarView calendarView){
        this.calendarView = calendarView;
    }

    private static void initPointcuts() {
        Factory factory = new Factory("CalendarView.java", CellLongPressTracer.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.view.CalendarView$2", "android.view.View", "v", "", "void"), 292);
    }

    // 被织入切面的原点击方法体，本身无逻辑
    static final void traceLongPress(CellLongPressTracer _this, View v, JoinPoint joinPoint) {

    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new CellLongPressClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked ones included, leave onClick
     * unchanged without being declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
