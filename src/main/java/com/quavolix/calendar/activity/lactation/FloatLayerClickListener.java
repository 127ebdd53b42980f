/*
 * Click listener for the floating timer overlay. Each click becomes an AspectJ join point and is
 * passed to AspectJFix.aroundOnClick inside a FloatLayerClickClosure that carries the listener,
 * the view and the join point. The work itself sits in onClickBody: it dismisses the service's
 * timeout dialog if that dialog is showing, then starts LactationActivity in a new task.
 */
package com.quavolix.calendar.activity.lactation;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.util.UiDateHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FloatLayerClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer, so every click reuses the same description of the
     * onClick execution point.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    final LactationFloatingLayerService service;

    static {
        initStaticPart();
    }

    FloatLayerClickListener(LactationFloatingLayerService service) {
        this.service = service;
    }

    private static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("LactationFloatingLayerService.java",
                FloatLayerClickListener.class))
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.quavolix.calendar.activity.lactation.LactationFloatingLayerService$4",
                                "android.view.View", "v", "", "void"), 290);
    }

    // 实际的点击处理，由切面闭包回调
    static final void onClickBody(FloatLayerClickListener listener, View v, JoinPoint joinPoint) {
        // The dialog is null until the service has shown a timeout dialog.
        if (listener.service.dialog != null && listener.service.dialog.isShowing()) {
            listener.service.dialog.dismissDialogEx();
        }
        // The context is a service, not an activity, so the start needs a new task.
        UiDateHelper.startActivityNewTask(listener.service, LactationActivity.class);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            // The args order (listener, view, join point) matches the parameter order of
            // onClickBody.
            aspect.aroundOnClick(new FloatLayerClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
