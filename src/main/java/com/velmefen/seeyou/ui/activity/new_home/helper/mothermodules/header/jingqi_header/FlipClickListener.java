/*
 * Routes clicks on the home header flower card to HomeHeaderFlipController.onFlipClick through an
 * AspectJ around-closure. onClick builds a join point from the static part prepared once in the
 * static initializer. It packs the listener, view and join point into a FlipClickClosure and hands
 * that closure to AspectJFix.aroundOnClick. When the closure's run is called, it invokes
 * handleClick, which reaches the controller.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper.mothermodules.header.jingqi_header;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FlipClickListener implements View.OnClickListener {


    final HomeHeaderFlipController controller;

    FlipClickListener(HomeHeaderFlipController controller) {
        this.controller = controller;
    }

    private static JoinPoint.StaticPart flipClickPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The static part describes execution of onClick(View) for the given signature string. It
        // is built once per class load and shared by every listener instance.
        Factory factory = new Factory("MotherHomeHeaderFlipHelper.java", FlipClickListener.class);
        flipClickPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.velmefen.seeyou.ui.activity.new_home.helper.mothermodules.header.jingqi_header.MotherHomeHeaderFlipHelper$2",
                        "android.view.View",
                        "v", "", "void"), 170);
    }

    /**
     * Reached only through FlipClickClosure.run. The view and join point are not used here; only
     * the stored controller is.
     */
    static final void handleClick(FlipClickListener listener, View v, JoinPoint joinPoint) {
        listener.controller.onFlipClick();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(flipClickPoint, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = new Object[]{this, view, joinPoint};
            aspectJFix.aroundOnClick((new FlipClickClosure(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
