/*
 * Handles a tap on the date row of the growth editing screen by opening its date picker. onClick
 * builds an AspectJ join point from the static part that the class initializer prepares, then
 * passes it, with the listener and the view, to ClickAspect.aroundClick inside a closure.
 * handleClick only calls showDatePicker on the activity.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DateClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final GrowthEditActivity activity;

    static {
        initJoinPoints();
    }

    DateClickListener(GrowthEditActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GrowthEditActivity.java", DateClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.GrowthEditActivity$12", "android.view.View", "v", "", "void"), 357);
    }

    static final void handleClick(DateClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.showDatePicker();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            // The array follows the order of handleClick's parameters.
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new DateClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The erased cast rethrows the caught Throwable unchanged without wrapping it; the return type
     * only lets onClick write throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
