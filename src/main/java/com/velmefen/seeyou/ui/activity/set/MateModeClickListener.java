/*
 * Handles taps on the mate-mode row that SetActivity.refreshModeSwitch attaches it to. onClick
 * packs the listener, the view and a join point into a SetHClickAspect closure for
 * AspectJFix.aroundOnClick. handleMateModeClick opens SwitchMateModeActivity from the owning
 * activity. clickJoinPoint is built once in the static block, before any click.
 */
package com.velmefen.seeyou.ui.activity.set;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MateModeClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;
    private static void initJoinPoints() {
        Factory onVar = new Factory("SetActivity.java", MateModeClickListener.class);
        clickJoinPoint = onVar.makeSJP("method-execution", onVar.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.SetActivity$1", "android.view.View", "view", "", "void"), 256);
    }

    final SetActivity setActivity;

    MateModeClickListener(SetActivity setActivity) {
        this.setActivity = setActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint makeJP = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFix aspectj = AspectJFix.getInstance();
            Object[] eAspectArgs = {this, v, makeJP};
            aspectj.aroundOnClick(new SetHClickAspect(eAspectArgs).linkClosureAndJoinPoint(69648));
            return;

        } catch (Throwable af) {
            throw rethrow(af);
        }
    }

    static final void handleMateModeClick(MateModeClickListener mateModeClickListener, View v, JoinPoint joinPoint) {
        SwitchMateModeActivity.Companion.start(mateModeClickListener.setActivity);
    }

    static {
        initJoinPoints();
    }

    /**
     * Rethrows the Throwable unchecked, because onClick cannot declare checked exceptions. It
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
