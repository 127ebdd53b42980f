/*
 * Title-bar cancel listener for BindCmccActivity. A click builds an AspectJ join point and runs
 * through AspectJFix.aroundClick via CancelClickClosure into _boostWeave. That body sends
 * onFailure(null) to the static BindCmccActivity.bindCallback when one is set and finishes the
 * activity.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 取消
 */
class CancelClickListener implements View.OnClickListener {

    /**
     * Static join-point descriptor, set once in the static initializer and passed to
     * Factory.makeJP on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final BindCmccActivity activity;

    static {
        ajc$preClinit();
    }

    CancelClickListener(BindCmccActivity activity) {
        this.activity = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BindCmccActivity.java", CancelClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.binding.BindCmccActivity$2",
                        "android.view.View", "v", "", "void"), 93);
    }

    /**
     * Static body called from CancelClickClosure.run. The activity finishes whether or not a
     * callback was set.
     */
    static final void _boostWeave(CancelClickListener listener, View v, JoinPoint joinPoint) {
        if (BindCmccActivity.bindCallback != null) {
            BindCmccActivity.bindCallback.onFailure(null);
        }
        listener.activity.finish();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new CancelClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Rethrows the Throwable unchanged and unwrapped; the generic T lets checked exceptions escape
     * onClick.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
