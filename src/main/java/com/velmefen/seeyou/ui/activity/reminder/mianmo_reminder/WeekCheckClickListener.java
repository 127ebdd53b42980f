/*
 * Handles a click on a week row by routing it through an AspectJ around-advice entry point before
 * the checkbox is toggled. onClick builds a JoinPoint from the static part prepared at class load.
 * It packs itself, the view and that join point into a CheckClickClosure and hands it to
 * AspectJFix.aroundOnClick. The checkbox flips only when that closure's run method calls
 * toggleCheckBox.
 */
package com.velmefen.seeyou.ui.activity.reminder.mianmo_reminder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class WeekCheckClickListener implements View.OnClickListener {

    /**
     * Kept for the closure's state; toggleCheckBox uses only the holder.
     */
    final WeekAdapter adapter;
    final WeekAdapter.WeekViewHolder holder;

    WeekCheckClickListener(WeekAdapter adapter, WeekAdapter.WeekViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointFactory, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new CheckClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Any throwable, checked or not, leaves onClick as it was thrown.
            throw rethrowUnchecked(th);
        }
    }

    // 不声明受检异常地抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original throwable propagates.
        // The RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }

    /**
     * Inverts the row's checkbox; the adapter's change listener then records the new state in the
     * item.
     */
    static final void toggleCheckBox(WeekCheckClickListener _this, View v, JoinPoint joinPoint) {
        boolean checkState = (boolean) _this.holder.checkBox.isChecked();
        _this.holder.checkBox.setChecked(!checkState);
    }

    private static JoinPoint.StaticPart joinPointFactory;

    static {
        // joinPointFactory is set in this static initializer, so it exists before any onClick
        // runs.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("WeekApdater.java", WeekCheckClickListener.class);
        joinPointFactory = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.reminder.mianmo_reminder.WeekApdater$1", "android.view.View", "v", "", "void"), 67);

    }
}
