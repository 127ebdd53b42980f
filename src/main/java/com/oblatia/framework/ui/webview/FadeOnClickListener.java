/*
 * Handles clicks on the sliding panel's fade area by routing each one through an AspectJ around
 * advice. onClick builds a join point from the static part prepared in the static initializer. It
 * then packs the listener, the view and that join point into an OnClickClosure and passes it to
 * the aspect's aroundOnClick. If the advice proceeds, the closure calls handleOnClick.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FadeOnClickListener implements View.OnClickListener {
    final BehaviorWebViewFragment owner;

    FadeOnClickListener(BehaviorWebViewFragment owner) {
        this.owner = owner;
    }

    // Woven body of onClick; it does nothing.
    static final void handleOnClick(FadeOnClickListener fadeOnClickListener,
                                    View view, JoinPoint joinPoint) {
    }

    @Override
    public void onClick(View v) {
        try {
            // onClickJoinPoint is already set here, because the static initializer runs before any
            // instance can receive a click.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            // This order of listener, view and join point is the order OnClickClosure.run reads
            // back from its state.
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable from the advice without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Describes a public void onClick taking one View named view, registered as a
        // method-execution join point.
        Factory factory = new Factory("BehaviorWebViewFragment.java", FadeOnClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.BehaviorWebViewFragment$1", "android.view.View", "view", "", "void"), 50);

    }
}
