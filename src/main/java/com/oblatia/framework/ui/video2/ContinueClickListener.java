/*
 * Handles taps on the continue text of the mobile-network notice by wrapping each click in an
 * AspectJ join point and passing a closure over the listener, view and join point to
 * AspectJFix.aroundOnClick. The static initializer builds the join point's static part once,
 * before any click can occur. handleClick holds the click's effect: the layout's video view is
 * told to play over the mobile network.
 */
package com.oblatia.framework.ui.video2;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContinueClickListener implements View.OnClickListener {

    final VideoMobileNetworkLayout layout;

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFix.getInstance()
                    .aroundOnClick(new VideoMobileNetworkLayoutAAdvice(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns, so this throw only satisfies the compiler while letting
            // checked throwables escape onClick unchanged.
            throw rethrow(throwable);
        }
    }

    ContinueClickListener(VideoMobileNetworkLayout layout) {
        this.layout = layout;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("VideoMobileNetworkLayout.java", ContinueClickListener.class);
        // The same static part, describing a void onClick(View v), is reused by every click.
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.oblatia.framework.ui.video2.VideoMobileNetworkLayout$1", "android.view.View", "v", "", "void"), 84);
    }

    static {
        initJoinPoints();
    }

    private static JoinPoint.StaticPart joinPointStaticPart;

    static final void handleClick(ContinueClickListener inst, View v, JoinPoint joinPoint) {
        // setVideoView must have been called on the layout first, since the video view is read
        // here without a check.
        VideoMobileNetworkLayout.getVideoView(inst.layout).playWithMobileNet();
    }

    // Rethrows a throwable from the advice without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
