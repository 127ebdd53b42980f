/*
 * Handles the back button of the settings title bar. onClick wraps each tap in an AspectJ join
 * point and hands it to AspectJFix.aroundOnClick inside a SetIClickAspect closure, and
 * handleBackClick takes the same three values. handleBackClick uploads the user's settings through
 * SetActivity.handleComplete and then finishes the activity. The static block fills clickJoinPoint
 * when the class loads, so every onClick finds it set.
 */
package com.velmefen.seeyou.ui.activity.set;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Builds the one static join-point descriptor that all instances share; the static block runs
     * it once.
     */
    private static void initJoinPoints() {
        Factory onVar = new Factory("SetActivity.java", BackClickListener.class);
        clickJoinPoint = onVar.makeSJP("method-execution", onVar.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.SetActivity$2", "android.view.View", "v", "", "void"), 303);
    }

    final SetActivity setActivity;

    BackClickListener(SetActivity setActivity) {
        this.setActivity = setActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint makeJP = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFix aspectj = AspectJFix.getInstance();
            Object[] eAspectArgs = {this, v, makeJP};
            aspectj.aroundOnClick(new SetIClickAspect(eAspectArgs).linkClosureAndJoinPoint(69648));
            return;

        } catch (Throwable af) {
            throw rethrow(af);
        }
    }

    static final void handleBackClick(BackClickListener backClickListener, View v, JoinPoint joinPoint) {
        SetActivity setActivity = backClickListener.setActivity;
        // The upload is queued before finish, so leaving through the title bar sends the same
        // settings as leaving through onBackPressed.
        setActivity.handleComplete(setActivity);
        backClickListener.setActivity.finish();
    }

    static {
        initJoinPoints();
    }

    /**
     * Rethrows any caught Throwable without declaring it, because View.OnClickListener.onClick
     * cannot declare checked exceptions. It never returns; the caller's throw is only there so the
     * method body type-checks.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
