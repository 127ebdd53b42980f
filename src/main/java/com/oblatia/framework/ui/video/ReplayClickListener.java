/*
 * Handles a click on the play button through AspectJFix.aroundOnClick rather than playing
 * directly. The static part is made once when the class loads. Each click wraps this listener, the
 * view and a fresh join point in a ClickClosure. That closure's run calls performClick, which
 * starts playback on the view.
 */
package com.oblatia.framework.ui.video;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplayClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;

    final QuavolixVideoView videoView;

    static {
        initStaticParts();
    }

    ReplayClickListener(final QuavolixVideoView videoView) {
        this.videoView = videoView;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("QuavolixVideoView.java", ReplayClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.video.QuavolixVideoView$9", "android.view.View", "v", "",
                        "void"), 410);
    }

    static final void performClick(final ReplayClickListener listener, final View v, JoinPoint joinPoint) {
        // play4 is playAuto(true): playFrom from position 0 with the data toast allowed. It
        // resumes a paused player instead of restarting it, and does nothing while the player is
        // already playing or playSource is empty.
        listener.videoView.play4();
    }

    @Override
    public void onClick(final View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Runs performClick when the aspect proceeds; state holds the listener, the view and the join point. */
    static class ClickClosure extends org.aspectj.runtime.internal.AroundClosure {
        ClickClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] params) {
            performClick((ReplayClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }

}
