/*
 * Handles a click on the continue-play button of the mobile-data alert by handing it to
 * AspectJFix.aroundOnClick instead of acting directly. onClick builds a join point from the static
 * part made once in the static initializer, packs this listener, the clicked view and that join
 * point into a closure, and passes it to the advice. performClick holds the click's work: it saves
 * false under the 3G_play key of the meetyouplayer_perf cache, then starts playback without the
 * data toast.
 */
package com.oblatia.framework.ui.video;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.cache.AbstractQuavolixCache;
import com.oblatia.sdk.wrapper.cache.CacheWrapper;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContinuePlayListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;

    final QuavolixVideoView videoView;

    static {
        initStaticParts();
    }

    ContinuePlayListener(final QuavolixVideoView videoView) {
        this.videoView = videoView;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("QuavolixVideoView.java", ContinuePlayListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.video.QuavolixVideoView$2", "android.view.View", "v", "",
                        "void"), 360);
    }

    /**
     * The false flag must be saved before playAuto. playFrom shows the alert instead of playing
     * while the cached flag is true and the connection is not Wi-Fi, so without this write the
     * click would only bring the alert back.
     */
    static final void performClick(final ContinuePlayListener listener, final View v, JoinPoint joinPoint) {
        AbstractQuavolixCache   quavolixCache =   CacheWrapper.getInstance().getCache("meetyouplayer_perf");
        quavolixCache.put("3G_play", false);
        quavolixCache.save();
        listener.videoView.playAuto(false);
    }

    @Override
    public void onClick(final View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new VideoViewClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
