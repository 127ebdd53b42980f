/*
 * Click listener for the two close buttons of the mini-tool top bar; one instance serves both.
 * Each click is first offered to AnnaReceiver, which may consume it. Otherwise the click is packed
 * with a join point and passed to ClickAspect.aroundClick. finishOnClick carries the effect
 * itself, which is to finish the owning ReactActivity.
 */
package com.quavolix.android.react.ui;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.anna.client.impl.AnnaReceiver;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReactActivity$1 implements View.OnClickListener {
    /**
     * Static part of the click join point, built once in the static initializer before any
     * instance exists and reused by makeJP on every click.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    /**
     * Finishing the activity also plays the slide-up exit animation, because ReactActivity.finish
     * adds it whenever a mini-tool config is present.
     */
    static final void finishOnClick(final ReactActivity$1 listener, final View view, final JoinPoint clickJoinPoint) {
        listener.activity.finish();
    }
    
    static {
        initJoinPoint();
    }
    
    private static void initJoinPoint() {
        final Factory factory = new Factory("ReactActivity.java", ReactActivity$1.class);
        ReactActivity$1.joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.android.react.ui.ReactActivity$1", "android.view.View", "v", "", "void"), 217);
    }
    
    final ReactActivity activity;
    
    ReactActivity$1(final ReactActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        try {
            // A true result means the click is intercepted: onIntercept runs, and neither the
            // aspect nor onMethodExit is reached.
            if (AnnaReceiver.onMethodEnter("com.quavolix.android.react.ui.ReactActivity$1", this, "onClick", new Object[] { view }, "V")) {
                AnnaReceiver.onIntercept("com.quavolix.android.react.ui.ReactActivity$1", this, "onClick", new Object[] { view }, "V");
                return;
            }
            final JoinPoint clickJoinPoint = Factory.makeJP(ReactActivity$1.joinPoint, this, this, view);
            final ClickAspect aspect = ClickAspect.aspectOf();
            final Object[] args = { this, view, clickJoinPoint };
            // The click reaches ClickAspect as a closure over this listener, the
            // view and the join point.
            aspect.aroundClick(new CloseClickClosure(args).linkClosureAndJoinPoint(69648));
            // Reached only when aroundClick returns normally; any throwable skips it and leaves
            // through rethrow$ unchanged.
            AnnaReceiver.onMethodExit("com.quavolix.android.react.ui.ReactActivity$1", this, "onClick", new Object[] { view }, "V");
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // rethrows checked exceptions of the aspect without declaring them
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
