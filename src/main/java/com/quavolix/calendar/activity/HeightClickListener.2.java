package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.oblatia.framework.statistics.StatisticsAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the height row. onClick wraps the call in an AspectJ join point for
 * ClickAspect.aroundClick. handleClick opens the height input and logs a statistics event.
 */
class HeightClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final GrowthEditActivity activity;

    static {
        initJoinPoints();
    }

    HeightClickListener(GrowthEditActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GrowthEditActivity.java", HeightClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.GrowthEditActivity$9", "android.view.View", "v", "", "void"), 333);
    }

    static final void handleClick(HeightClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.showInputDialog(0);
        StatisticsAgent.onEvent(listener.activity.getApplicationContext(), "czqx-sg");
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new HeightClickClosure(args).linkClosureAndJoinPoint(69648));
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
