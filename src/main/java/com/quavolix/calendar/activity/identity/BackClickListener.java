/*
 * Handles clicks on the close view of the mode-choice screen. Each click is first offered to
 * AnnaReceiver, which can take it over. Otherwise a join point is built from the static part
 * prepared at class load, then wrapped with the listener and view in a BackClickClosure and passed
 * to ClickAspect.aroundClick. onBackClicked carries the click's effect, which is calling the
 * owning activity's onBackPressed.
 */
package com.quavolix.calendar.activity.identity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.anna.client.impl.AnnaReceiver;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {

    /**
     * The activity whose onBackPressed runs. It is set once in the constructor and is final, so
     * each listener stays bound to one screen.
     */
    final CalendarNewIdentityActivity activity;

    // 先经 Anna 拦截，再由点击切面执行 onBackClicked
    @Override
    public void onClick(View v) {
        try {
            // When onMethodEnter returns true, the click goes to onIntercept and returns early, so
            // neither the aspect nor onMethodExit runs for that click.
            if (AnnaReceiver.onMethodEnter("com.quavolix.calendar.activity.identity.CalendarNewIdentityActivity$2", this,
                    "onClick", new Object[]{v}, "V")) {
                AnnaReceiver.onIntercept("com.quavolix.calendar.activity.identity.CalendarNewIdentityActivity$2", this,
                        "onClick", new Object[]{v}, "V");
                return;
            }
            JoinPoint thisJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] closureArgs = {this, v, thisJoinPoint};
            aspect.aroundClick(new BackClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
            AnnaReceiver.onMethodExit("com.quavolix.calendar.activity.identity.CalendarNewIdentityActivity$2", this,
                    "onClick", new Object[]{v}, "V");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * This stays null until the static block runs createJoinPoint, and makeJP reads it on every
     * click.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static final void onBackClicked(BackClickListener acc, View v, JoinPoint thisJoinPoint) {
        acc.activity.onBackPressed();
    }

    private static void createJoinPoint() {
        Factory factory = new Factory("CalendarNewIdentityActivity.java", BackClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.identity.CalendarNewIdentityActivity$2", "android.view.View", "v", "", "void"), 218);
    }

    BackClickListener(CalendarNewIdentityActivity activty) {
        this.activity = activty;
    }

    static {
        // Runs at class load, so joinPoint is set before any onClick can reach makeJP.
        createJoinPoint();
    }

    // 不经声明地重新抛出切面抛出的异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so this throws the original Throwable unchanged, checked or
        // not; the RuntimeException return type only lets the caller write throw.
        throw (T) thrown;
    }
}
