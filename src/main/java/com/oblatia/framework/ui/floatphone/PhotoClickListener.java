/*
 * Handles clicks on the card's caller photo by routing them through the AspectJ around-click
 * advice before the card's listener sees them. onClick builds a join point from the static part
 * made at class load. It packs itself, the view and the join point into a
 * FloatPhoneImageClickClosure and hands that to AspectJFix.aroundOnClick. If the advice proceeds,
 * the closure calls dispatchPhotoClick, which forwards to the FloatPhoneView's current Listener.
 */
package com.oblatia.framework.ui.floatphone;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PhotoClickListener implements View.OnClickListener {
    final FloatPhoneView floatPhoneView;

    PhotoClickListener(FloatPhoneView floatPhoneView) {
        this.floatPhoneView = floatPhoneView;
    }

    private static JoinPoint.StaticPart staticPart;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FloatPhoneView.java", PhotoClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.floatphone.FloatPhoneView$1",
                "android.view.View", "v", "", "void"), 78);
    }

    /**
     * Reads the listener at click time; with none set the click is dropped. joinPoint is not used.
     */
    static final void dispatchPhotoClick(PhotoClickListener photoClickListener, View view, JoinPoint joinPoint) {
        if (FloatPhoneView.getListener(photoClickListener.floatPhoneView) != null) {
            FloatPhoneView.getListener(photoClickListener.floatPhoneView).onPhotoClick(view);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFix instance = AspectJFix.getInstance();
            // Order must match the casts in FloatPhoneImageClickClosure.run: listener, view, join
            // point.
            Object[] state = new Object[]{this, view, joinPoint};
            instance.aroundOnClick(new FloatPhoneImageClickClosure(state).linkClosureAndJoinPoint(69648));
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
