/*
 * Click listener for the ReactView close button: when the view's context is an Activity, the click
 * finishes it. onClick first asks AnnaReceiver.onMethodEnter whether to intercept. If so, the call
 * goes to onIntercept and stops there. Otherwise a join point is built from the static part
 * prepared once at class load, and a CloseClickClosure is passed to ClickAspect.aroundClick before
 * onMethodExit is reported.
 */
package com.quavolix.android.react.view;

import android.app.Activity;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.anna.client.impl.AnnaReceiver;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReactView$1 implements View.OnClickListener {
    /**
     * Shared by every instance; it is filled once by the static initializer before any click can
     * be handled.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        defineJoinPoints();
    }

    /**
     * The enclosing container whose context decides what a click does.
     */
    final ReactView reactView;

    private static void defineJoinPoints() {
        Factory factory = new Factory("ReactView.java", ReactView$1.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.android.react.view.ReactView$1", "android.view.View", "v", "", "void"),
                162);
    }

    ReactView$1(ReactView reactView) {
        this.reactView = reactView;
    }

    /**
     * Static so the closure can call it with the listener passed in explicitly; instanceof is
     * false for null, so a view without an Activity context ignores the click.
     */
    static final void onClickBody(ReactView$1 listener, View v, JoinPoint thisJoinPoint) {
        if (listener.reactView.getContext() != null && listener.reactView.getContext() instanceof Activity) {
            ((Activity)listener.reactView.getContext()).finish();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // When onMethodEnter returns true, neither the aspect nor onMethodExit runs for this
            // click.
            if (AnnaReceiver.onMethodEnter("com.quavolix.android.react.view.ReactView$1", this, "onClick", new Object[] {v}, "V")) {
                AnnaReceiver.onIntercept("com.quavolix.android.react.view.ReactView$1", this, "onClick", new Object[] {v}, "V");
                return;
            }
            JoinPoint thisJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            // 交给切面处理，切面再执行 onClickBody
            ClickAspect.aspectOf().aroundClick(new CloseClickClosure(new Object[] {this, v, thisJoinPoint})
                        .linkClosureAndJoinPoint(69648));

            AnnaReceiver.onMethodExit("com.quavolix.android.react.view.ReactView$1", this, "onClick", new Object[] {v}, "V");
        } catch (Throwable t) {
            // Every Throwable, checked ones included, leaves onClick unchanged through
            // sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates without
        // wrapping and callers need not declare it.
        throw (T) thrown;
    }
}
