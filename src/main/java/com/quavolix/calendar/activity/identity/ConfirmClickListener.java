/*
 * Handles clicks on the change button. AnnaReceiver may intercept each click first; otherwise a
 * join point is built from the static part set at class load and passed, with the listener and
 * view, through a ConfirmClickClosure to ClickAspect.aroundClick. onConfirmClicked holds the
 * decision: a changed selection goes to the activity's onModeChosen, and an unchanged one closes
 * the screen.
 */
package com.quavolix.calendar.activity.identity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.anna.client.impl.AnnaReceiver;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ConfirmClickListener implements View.OnClickListener {
    /**
     * The activity whose newMode and currentMode are compared on confirm. It is fixed by the
     * constructor.
     */
    final CalendarNewIdentityActivity activity;

    // 先经 Anna 拦截，再由点击切面执行 onConfirmClicked
    @Override
    public void onClick(View v) {
        try {
            // A true result from onMethodEnter routes the click to onIntercept and returns,
            // skipping the aspect and onMethodExit.
            if (AnnaReceiver.onMethodEnter("com.quavolix.calendar.activity.identity.CalendarNewIdentityActivity$3", this,
                    "onClick", new Object[]{v}, "V")) {
                AnnaReceiver.onIntercept("com.quavolix.calendar.activity.identity.CalendarNewIdentityActivity$3", this,
                        "onClick", new Object[]{v}, "V");
                return;
            }
            JoinPoint thisJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] closureArgs = {this, v, thisJoinPoint};
            aspect.aroundClick(new ConfirmClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
            AnnaReceiver.onMethodExit("com.quavolix.calendar.activity.identity.CalendarNewIdentityActivity$3", this,
                    "onClick", new Object[]{v}, "V");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * This is null until the static block calls createJoinPoint, and every onClick passes it to
     * makeJP.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static final void onConfirmClicked(ConfirmClickListener acc, View v, JoinPoint thisJoinPoint) {
        // For example, currentMode 1 with newMode 3 calls onModeChosen(3), while newMode equal to
        // currentMode just calls finish, so confirming the unchanged mode only closes the screen.
        if (acc.activity.newMode != acc.activity.currentMode) {
            acc.activity.onModeChosen(acc.activity.newMode);
        } else {
            acc.activity.finish();
        }
    }

    private static void createJoinPoint() {
        Factory factory = new Factory("CalendarNewIdentityActivity.java", ConfirmClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.identity.CalendarNewIdentityActivity$3", "android.view.View", "v", "", "void"), 225);
    }

    ConfirmClickListener(CalendarNewIdentityActivity activty) {
        this.activity = activty;
    }

    static {
        // Runs at class load so joinPoint exists before the first click.
        createJoinPoint();
    }

    // 不经声明地重新抛出切面抛出的异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast rethrows the original Throwable as is; the RuntimeException return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
