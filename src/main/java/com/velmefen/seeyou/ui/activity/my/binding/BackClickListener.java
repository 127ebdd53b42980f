/*
 * Title-bar back listener for BindingPhoneActivity. A click builds an AspectJ join point and hands
 * it, with the listener and view, to AspectJFix.aroundClick inside a BackClickClosure. The path
 * then ends in _boostWeave, which reports failure with a null message to the shared static
 * BindingPhoneActivity.bindCallback and finishes the activity.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 返回
 */
class BackClickListener implements View.OnClickListener {

    /**
     * Static join-point descriptor, built once in the static initializer before any click; onClick
     * passes it to Factory.makeJP on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final BindingPhoneActivity activity;

    static {
        ajc$preClinit();
    }

    BackClickListener(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BindingPhoneActivity.java", BackClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity$1",
                        "android.view.View", "v", "", "void"), 69);
    }

    /**
     * Static click body that takes the listener as an argument. A null bindCallback skips the
     * failure report, but the activity still finishes.
     */
    static final void _boostWeave(BackClickListener listener, View v, JoinPoint joinPoint) {
        if (BindingPhoneActivity.bindCallback != null) {
            BindingPhoneActivity.bindCallback.onFailure(null);
        }
        listener.activity.finish();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new BackClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping. T is inferred as an
     * unchecked type at the call site, so onClick need not declare it; the RuntimeException return
     * type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
