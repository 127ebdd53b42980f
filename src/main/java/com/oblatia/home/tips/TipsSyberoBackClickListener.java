/*
 * Back-button listener whose click runs through AspectJ around advice. onClick builds a JoinPoint
 * from the static part made once in the static initializer. It packs the listener, view and join
 * point into a closure and hands that closure to AspectJFix.aroundOnClick. onClickAdvice holds the
 * actual action.
 */
package com.oblatia.home.tips;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TipsSyberoBackClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPoint;

    static {
        createJoinPoints();
    }

    /**
     * This runs once, from the static initializer, so every click shares one static join-point
     * part.
     */
    private static void createJoinPoints() {
        Factory factory = new Factory("TodayTipsSyberoFragment.java", TipsSyberoBackClickListener.class);
        // The signature describes TodayTipsSyberoFragment$2's public onClick, which takes one View
        // named v and returns void. 179 is recorded as the source line of that join point.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.home.tips.TodayTipsSyberoFragment$2", "android.view.View", "v", "", "void"), 179);
    }

    final TodayTipsSyberoFragment fragment;

    TipsSyberoBackClickListener(TodayTipsSyberoFragment todayTipsSyberoFragment) {
        fragment = todayTipsSyberoFragment;
    }

    @Override
    public void onClick(View view) {
        try {
            final JoinPoint thisJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            final AspectJFix instance = AspectJFix.getInstance();
            final Object[] args = {this, view, thisJoinPoint};
            // The state holds the listener, the view and the join point, in that order.
            instance.aroundOnClick(new TodayTipsSyberoFragmentBackClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets a checked Throwable from the advice chain leave onClick without being
            // wrapped, even though onClick declares no checked exceptions.
            throw rethrow(throwable);
        }
    }

    /**
     * Finishing the hosting activity is the only effect of the back button.
     */
    final static void onClickAdvice(TipsSyberoBackClickListener listener, View view, JoinPoint joinPoint) {
        listener.fragment.activity.finish();
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast checks nothing and the original throwable itself is
        // thrown. The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
