/*
 * Handles clicks on SpecialSkinActivity's loading view. onClick builds a JoinPoint from the static
 * signature and passes a closure holding the listener, the view and that join point to
 * AspectJFix.aroundOnClick. onClickAdvice takes those same three values in that order and reloads
 * page 1 with the full-screen loading state.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SpecialSkinReloadClickListener implements View.OnClickListener {
    final SpecialSkinActivity activity;

    SpecialSkinReloadClickListener(SpecialSkinActivity activity) {
        this.activity = activity;
    }

    /**
     * Built once in the static initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart joinPoint;

    private static void initJoinPoint() {
        Factory factory = new Factory("SpecialSkinActivity.java", SpecialSkinReloadClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.skin.SpecialSkinActivity$1", "android.view.View", "v", "", "void"), 100);
    }

    // 重新加载
    static final  void onClickAdvice(SpecialSkinReloadClickListener listener, View v, JoinPoint thisJoinPoint) {
        listener.activity.loadTopics(true);
    }

    static {
        initJoinPoint();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint thisJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick((new SpecialSkinActivityClickClosure(new Object[]{this, v, thisJoinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged at run time; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
