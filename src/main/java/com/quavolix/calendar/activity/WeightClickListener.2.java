package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.oblatia.framework.statistics.StatisticsAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the weight row. onClick wraps the call in an AspectJ join point and hands it
 * to ClickAspect.aroundClick. handleClick does the actual work: it opens the weight input and logs
 * a statistics event.
 */
class WeightClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final GrowthEditActivity activity;

    static {
        initJoinPoints();
    }

    WeightClickListener(GrowthEditActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GrowthEditActivity.java", WeightClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.GrowthEditActivity$10", "android.view.View", "v", "", "void"), 341);
    }

    static final void handleClick(WeightClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.showInputDialog(1);
        StatisticsAgent.onEvent(listener.activity.getApplicationContext(), "czqx-tz");
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new WeightClickClosure(args).linkClosureAndJoinPoint(69648));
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
