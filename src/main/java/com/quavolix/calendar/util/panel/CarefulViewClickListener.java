/*
 * Click listener for CarefulView. Instead of acting directly, onClick wraps the click in a join
 * point and hands it to the AspectJFix aroundOnClick advice. The static onClickAdvice then records
 * the click and asks HeHuController to open its web page.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.controller.HeHuController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CarefulViewClickListener implements View.OnClickListener {
    /**
     * Built once in the static initialiser and shared by every listener instance.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    final CarefulView carefulView;

    static {
        initJoinPoints();
    }

    CarefulViewClickListener(CarefulView carefulView) {
        this.carefulView = carefulView;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CarefulView.java", CarefulViewClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.util.panel.CarefulView$1", "android.view.View", "v", "", "void"), 35);
    }

    static final void onClickAdvice(CarefulViewClickListener carefulViewClickListener, View view, JoinPoint joinPoint) {
        // The click statistic is recorded before the web page is pushed.
        carefulViewClickListener.carefulView.onRecordClick();
        HeHuController.getInstance().pushWebUrl();
    }

    @Override
    public void onClick(View v) {
        try {
            // 点击事件交给切面处理，切面再回调 onClickAdvice
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new CarefulViewClickAspect(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the aspect throws, checked exceptions included, is rethrown unwrapped.
            throw rethrowUnchecked(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The generic cast is erased at runtime, so a checked Throwable leaves without being
        // declared; the method never returns normally.
        throw (T) thrown;
    }
}
