package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.oblatia.framework.statistics.StatisticsAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the head size row. onClick wraps the call in an AspectJ join point for
 * ClickAspect.aroundClick. handleClick opens the head size input and logs a statistics event.
 */
class HeadSizeClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final GrowthEditActivity activity;

    static {
        initJoinPoints();
    }

    HeadSizeClickListener(GrowthEditActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GrowthEditActivity.java", HeadSizeClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.GrowthEditActivity$11", "android.view.View", "v", "", "void"), 349);
    }

    static final void handleClick(HeadSizeClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.showInputDialog(2);
        StatisticsAgent.onEvent(listener.activity.getApplicationContext(), "czqx-tw");
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new HeadSizeClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked ones included, leave onClick
     * unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
