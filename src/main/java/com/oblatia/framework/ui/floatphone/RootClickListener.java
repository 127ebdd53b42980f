/*
 * Handles clicks on the card itself by routing them through the AspectJ around-click advice before
 * the card's listener sees them. onClick builds a join point from the static part made at class
 * load. It packs itself, the view and the join point into a FloatPhoneRootClickClosure and hands
 * that to AspectJFix.aroundOnClick. If the advice proceeds, the closure calls dispatchRootClick,
 * which forwards to the FloatPhoneView's current Listener.
 */
package com.oblatia.framework.ui.floatphone;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RootClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart;
    final FloatPhoneView floatPhoneView;

    RootClickListener(FloatPhoneView floatPhoneView) {
        this.floatPhoneView = floatPhoneView;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FloatPhoneView.java", RootClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.floatphone.FloatPhoneView$4",
                "android.view.View", "v", "", "void"), 106);
    }

    /**
     * Reads the listener at click time; with none set the click is dropped. joinPoint is not used.
     */
    static final void dispatchRootClick(RootClickListener rootClickListener, View view, JoinPoint joinPoint) {
        if (FloatPhoneView.getListener(rootClickListener.floatPhoneView) != null) {
            FloatPhoneView.getListener(rootClickListener.floatPhoneView).onRootClick(view);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFix instance = AspectJFix.getInstance();
            // Order must match the casts in FloatPhoneRootClickClosure.run: listener, view, join
            // point.
            Object[] state = new Object[]{this, view, joinPoint};
            instance.aroundOnClick(new FloatPhoneRootClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Throwables from the advice leave unchanged, as unchecked exceptions.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
