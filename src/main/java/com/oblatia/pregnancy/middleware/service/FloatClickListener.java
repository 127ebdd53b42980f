/*
 * Handles taps on the floating music view. onClick builds a join point from the static part
 * prepared at class load and hands a ViewClickClosure to ClickAspect's around advice; when that
 * closure runs it calls jumpToActivity, which opens a screen through the MidToHomeYbbStub
 * protocol.
 */
package com.oblatia.pregnancy.middleware.service;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.middleware.proxy.MidToHomeYbbStub;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FloatClickListener implements View.OnClickListener {
    final MusicFloatingLayerService service;

    FloatClickListener(MusicFloatingLayerService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point records this listener as both this and target, with the clicked view
            // as the argument; the closure's state must keep the order listener, view, join point,
            // because ViewClickClosure reads it by index.
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            ClickAspect.aspectOf().aroundClick(new ViewClickClosure(new Object[]{this, v, clickJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // onClick cannot declare checked exceptions, so any Throwable from the advice is
            // rethrown unchanged rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    private static JoinPoint.StaticPart joinPoint;

    static final void jumpToActivity(FloatClickListener floatClickListener, View view, JoinPoint joinPoint) {
        ProtocolInterpreter.getDefault().create(MidToHomeYbbStub.class).jumoToActivity();
    }

    static {
        // Runs once at class load, so joinPoint is set before any click can reach onClick.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MusicFloatingLayerService.java", FloatClickListener.class);
        joinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.middleware.service.MusicFloatingLayerService$1", "android.view.View", "v", "", "void"), 148);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
