/*
 * Pause-button click handler that sends each click through the AspectJFix around-advice before
 * pausing the bound VelmefenVideoView. onClick builds a JoinPoint from the shared static part,
 * packs listener, clicked view and join point into a PauseClosure, and passes the linked closure
 * to aroundClick. The pause itself happens only when that closure's run reaches invokePause.
 */
package com.oblatia.framework.ui.video;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PauseClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by every instance; each click's JoinPoint is
     * made from it.
     */
    private static JoinPoint.StaticPart staticPart;

    final VelmefenVideoView videoView;

    static {
        initStaticPart();
    }

    PauseClickListener(VelmefenVideoView videoView) {
        this.videoView = videoView;
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("VelmefenVideoView.java", PauseClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.video.VelmefenVideoView$1", "android.view.View", "v", "",
                "void"), 217);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new PauseClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final void invokePause(PauseClickListener PauseClickListener, View view, JoinPoint joinPoint) {
        // The view and join point arguments are ignored; only the bound video view is used.
        PauseClickListener.videoView.pauseWithSnapshot();
    }

    // 原样抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T erases to Throwable, so the cast does nothing at runtime and the original Throwable
        // propagates unwrapped.
        throw (T) thrown;
    }
}
