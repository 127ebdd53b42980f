/*
 * A listener for the promotion bar itself. It sends each click through AspectJFix.aroundOnClick
 * like the login and close listeners do, but its handler does nothing. Setting it on the bar makes
 * the bar clickable, so taps on the bar's background are taken by this listener rather than passed
 * to views behind it.
 */
package com.velmefen.seeyou.ui.activity.my.manager;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PromotionClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final SeeyouBottomUILoginPromotionManager manager;
    // Clicks on the promotion bar itself are consumed without further action
    static final void handleClick(PromotionClickListener listener, View v, JoinPoint joinPoint) {}

    PromotionClickListener(SeeyouBottomUILoginPromotionManager mgr) {
        this.manager = mgr;
    }

    static {
        // Builds the join point static part once per class load, before onClick can use it.
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("SeeyouBottomUILoginPromotionManager.java", PromotionClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.manager.SeeyouBottomUILoginPromotionManager$1", "android.view.View", "v", "", "void"), 85);
    }

    @Override
    public void onClick(View v) {
        try {
            // The packed order {this, v, joinPoint} must match the casts in
            // PromotionClickClosure.run.
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new PromotionClickClosure(new Object[]{this, v, linkClosureAndJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Rethrows whatever the advice throws, checked or not, without wrapping it.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
