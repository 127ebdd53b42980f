/*
 * Handles clicks on the gender row in the same way. onClick wraps itself, the view and a new join
 * point into a closure for AspectJFix.aroundOnClick. onClickAdvice holds the action, which opens
 * the gender wheel on the owning activity. The static join-point part is prepared once, at class
 * load.
 */
package com.velmefen.seeyou.ui.activity.baby;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class GenderClickListener implements View.OnClickListener {
    /**
     * The activity whose gender wheel the advice opens, fixed at construction.
     */
    final BaseBabyEditActivity activity;
    /**
     * Built once by the static block and reused for every click's join point.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        initPointcut();
    }

    GenderClickListener(BaseBabyEditActivity activity) {
        this.activity = activity;
    }

    private static void initPointcut() {
        Factory factory = new Factory("BaseBabyEditActivity.java", GenderClickListener.class);
        // Describes an onClick(View) method execution for the join points made per click.
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.baby.BaseBabyEditActivity$6", "android.view.View", "v", "", "void"), 328);
    }

    static final void onClickAdvice(GenderClickListener genderClickListener, View view, JoinPoint joinPoint) {
        // The view and the join point are unused, and the action is only showGenderPicker.
        genderClickListener.activity.showGenderPicker();
    }

    @Override
    public void onClick(View view) {
        try {
            // Each click gets its own join point that links this listener and the clicked view.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFix instance = AspectJFix.getInstance();
            Object[] objArr = {this, view, joinPoint};
            instance.aroundOnClick(new BaseBabyEditJAdvice(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Lets any throwable leave onClick unchanged, checked ones included.
            throw rethrow(th);
        }
    }

    // rethrows whatever the advice threw without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
