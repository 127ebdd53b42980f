/*
 * Routes each click on the detail screen's edit text through AspectJFix.aroundOnClick with a
 * GrowthDetailAClickAdvice closure instead of acting directly. The static initializer prepares one
 * join point static part; onClick builds a join point from it and packs this listener, the view
 * and that join point into the closure. onClickJoinPoint, not called in this file, opens
 * GrowthEditActivity for the activity's selectedTime.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GrowthEditClickListener implements View.OnClickListener {
    static {
        //插入点静态代码块
        initJoinPoints();
    }

    final GrowthDetailActivity activity;

    GrowthEditClickListener(GrowthDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * clickJoinPoint must stay declared without an initializer: it is assigned here from the
     * static block, and an initializer after that block would run later and overwrite it.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("GrowthDetailActivity.java", GrowthEditClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.GrowthDetailActivity$1", "android.view.View", "view", "", "void"), 94);
    }


    static final void onClickJoinPoint(GrowthEditClickListener growthEditClickListener, View view, JoinPoint joinPoint) {
        GrowthDetailActivity activity = growthEditClickListener.activity;
        GrowthEditActivity.enterActivity(activity, activity.selectedTime, -1, false);
    }

    //声明变量
    private static JoinPoint.StaticPart clickJoinPoint;

    @Override
    public void onClick(final View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFix aspectjfix = AspectJFix.getInstance();
            Object[] aobjarg = new Object[3];

            // The index order this, view, join point matches the parameter order of
            // onClickJoinPoint.
            aobjarg[1] = view;
            aobjarg[2] = joinPoint;
            aobjarg[0] = this;
            aspectjfix.aroundOnClick( //com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix
                    new GrowthDetailAClickAdvice(aobjarg)
                            .linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchecked, so onClick keeps its signature
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
