/*
 * Handles a click on an order card by handing it to the AspectJFix around advice, wrapped in a
 * closure with this listener, the view and a join point. handleClick only routes to the redirect
 * URL that was captured when the listener was created. The static descriptor is set up once,
 * during class initialization.
 */
package com.oblatia.message.ui.chat.cosmetology.view;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OrderInfoClickListener implements View.OnClickListener {

    /**
     * Built once by initPointcuts and reused for every click on any order card.
     */
    private static JoinPoint.StaticPart pointcut;

    final YiMeiOrderInfoView orderInfoView;
    /**
     * Taken from the order info when the card is bound and never changed afterwards.
     */
    final String  redirectUrl;

    OrderInfoClickListener(YiMeiOrderInfoView orderInfoView, String  redirectUrl) {
        this.orderInfoView = orderInfoView;
        this.redirectUrl = redirectUrl;
    }

    // The click body runs through the AspectJ around advice.
    @Override
    public void onClick(View v) {
        try {
            // Each click makes its own join point over this listener and the clicked view.
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new OrderInfoViewClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice throws, checked exceptions included, without wrapping
            // it.
            throw sneakyThrow(throwable);
        }
    }

    static
    final void handleClick(OrderInfoClickListener listener, View v, JoinPoint joinPoint) {
        // orderInfoView is held but not used here; only the URL decides where the click leads.
        Router.getInstance().navigate(listener.redirectUrl);
    }

    private static void initPointcuts() {
        Factory factory = new Factory("YiMeiOrderInfoView.java", OrderInfoClickListener.class);
        pointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.cosmetology.view.YiMeiOrderInfoView$1", "android.view.View", "v", "", "void"), 148);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased T never fails, so the caught Throwable is rethrown unchanged.
        throw (T) thrown;
    }

    static {
        OrderInfoClickListener.initPointcuts();
    }
}
