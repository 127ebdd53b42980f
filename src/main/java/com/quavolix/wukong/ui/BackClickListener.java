/*
 * Handles a tap on the title bar's back button of WuKongViewModeActivity. onClick packs the call
 * into an AspectJ join point and a ViewModeBackClosure and hands them to AspectJFix's around-click
 * advice. The back action itself sits in handleBack, which the closure's run calls. The static
 * join point part is built once when the class loads, so it exists before any instance can be
 * clicked.
 */
package com.quavolix.wukong.ui;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.anna.plugin.AntiAnna;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * 这里活动收回
 */
class BackClickListener implements View.OnClickListener {

    final WuKongViewModeActivity activity;

    BackClickListener(WuKongViewModeActivity activity) {
        this.activity = activity;
    }

    @Override
    @AntiAnna
    public void onClick(View v) {
        try {
            // The state order is listener, view, join point, which is the order
            // ViewModeBackClosure.run casts them in.
            ViewModeBackClosure closure = new ViewModeBackClosure(new Object[]{
                    this, v, Factory.makeJP(joinPoint, this, this, v)});
            AspectJFix.aspectOf().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow never returns. Writing throw keeps onClick free of a throws clause, and
            // whatever the advice threw, checked or not, propagates unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }
    private static void initJoinPoints(){

        Factory factory = new Factory("WuKongViewModeActivity.java", BackClickListener.class);
        MethodSignature onClickSignature = factory.makeMethodSig("1", "onClick", "com.quavolix.wukong.ui.WuKongViewModeActivity$2", "android.view.View", "v", "", "void");
        joinPoint = factory.makeSJP("method-execution", onClickSignature, 104);
    }

    static final void handleBack(final BackClickListener listener,View view,JoinPoint joinPoint){
        listener.activity.onBackPressed();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
