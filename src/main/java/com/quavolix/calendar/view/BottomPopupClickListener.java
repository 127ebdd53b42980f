/*
 * Handles clicks on the chart's bottom popup by routing them through the around advice of
 * AspectJFix. onClick builds a join point from a static part that is made once when the class
 * loads. It packs the listener, the view and that join point into a BottomPopupClickClosure and
 * hands the linked closure to aroundOnClick. onClickBody, which the closure's run calls, dismisses
 * the popup of the chart this listener was built for.
 */
package com.quavolix.calendar.view;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BottomPopupClickListener implements  View.OnClickListener{

    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        ajc$preClinit();
    }

    BottomPopupClickListener(ChartViewBase chartViewBase) {
        this.chartView = chartViewBase;
    }

    private static void ajc$preClinit() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("ChartViewBase.java", BottomPopupClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.view.ChartViewBase$2", "android.view.View", "v", "", "void"),
                422);
    }

    /**
     * 点击事件的实际处理，由切面经闭包调用
     */
    static final void onClickBody(BottomPopupClickListener listener, View v, JoinPoint joinPoint) {
        listener.chartView.dismissPopup();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new BottomPopupClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Any Throwable from the advice is rethrown unchecked through rethrow$'s generic cast,
            // so onClick can keep the interface's signature without a throws clause.
            throw rethrow$(undeclared$);
        }
    }

    final ChartViewBase chartView;

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
