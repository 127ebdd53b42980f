/*
 * Click listener built the same way as the back listener. Each click makes a JoinPoint for
 * TodayTipsSyberoFragment$1's onClick from one static part. The listener, view and join point go
 * into a closure passed to AspectJFix.aroundOnClick. onClickAdvice calls the fragment's
 * shareIndex.
 */
package com.oblatia.home.tips;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TipsSyberoDratevioClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPoint;

    static {
        createJoinPoints();
    }

    /**
     * Runs once, from the static block. 173 is recorded as the source line of the advised onClick.
     */
    private static void createJoinPoints() {
        Factory factory = new Factory("TodayTipsSyberoFragment.java", TipsSyberoDratevioClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.home.tips.TodayTipsSyberoFragment$1", "android.view.View", "v", "", "void"), 173);
    }


    final TodayTipsSyberoFragment fragment;

    TipsSyberoDratevioClickListener(TodayTipsSyberoFragment todayTipsSyberoFragment) {
        fragment = todayTipsSyberoFragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // A new JoinPoint per click carries this listener as both this and target, and the
            // clicked view as its only argument.
            final JoinPoint thisJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            final AspectJFix instance = AspectJFix.getInstance();
            final Object[] args = {this, view, thisJoinPoint};
            instance.aroundOnClick(new TodayTipsSyberoFragmentDratevioClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes any Throwable on unchanged, checked ones included, since onClick cannot
            // declare them.
            throw rethrow(throwable);
        }
    }

    /**
     * This is the real click action. It runs only when AspectJFix lets the around-closure proceed,
     * so nothing should be called here directly from onClick.
     */
    final static void onClickAdvice(TipsSyberoDratevioClickListener listener, View view, JoinPoint joinPoint) {
        listener.fragment.shareIndex();
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the very same throwable propagates. The return
        // type exists only so that the call site can be written as a throw statement.
        throw (T) thrown;
    }
}
