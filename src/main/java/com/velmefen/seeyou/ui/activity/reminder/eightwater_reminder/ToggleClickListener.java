/*
 * Row click listener that routes each click through the AspectJFix around advice, which decides
 * whether to run onClickDelegate. That delegate opens the adapter's time picker for the captured
 * reminder and row. The join point's static part is built once when the class loads and reused for
 * every click.
 */
package com.velmefen.seeyou.ui.activity.reminder.eightwater_reminder;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import reminder.ReminderModel;

/**
 * Click listener whose onClick runs through the AspectJFix aspect. The real action is in
 * onClickDelegate.
 */
class ToggleClickListener implements View.OnClickListener {

    // AspectJ 织入的 onClick 切点
    private static JoinPoint.StaticPart onClickStaticPart;

    final ReminderModel reminder;
    final EightWaterAdapter.ViewHolder holder;
    final EightWaterAdapter adapter;

    static {
        initStaticPart();
    }

    ToggleClickListener(EightWaterAdapter adapter, ReminderModel reminder, EightWaterAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.reminder = reminder;
        this.holder = holder;
    }

    /**
     * Describes the intercepted method to AspectJ's Factory. It must exist before any onClick
     * runs, which is why the static initializer calls it.
     */
    private static void initStaticPart() {
        Factory factory = new Factory("EightWaterAdapter.java", ToggleClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.reminder.eightwater_reminder.EightWaterAdapter$2",
                        "android.view.View", "v", "", "void"), 132);
    }

    @Override
    public void onClick(View v) {
        try {
            // Each click gets its own join point carrying this listener and the clicked view.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            // The state order (listener, view, join point) must match the casts in
            // ClickJoinPointClosure.run.
            aspect.aroundOnClick(new ClickJoinPointClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    static final void onClickDelegate(ToggleClickListener toggleClickListener, View v, JoinPoint joinPoint) {
        toggleClickListener.adapter.showTimePicker(toggleClickListener.reminder, toggleClickListener.holder);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
