/*
 * Handles taps on a floating video's surface by routing each click through the AspectJFix
 * around-advice rather than acting directly. onClick builds a join point from the static part made
 * once at class load. It packs this, the view and that join point into a closure and hands it to
 * aroundOnClick. When the closure runs, onClickBody shows the player's operate controls if they
 * are hidden.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.video2.FloatVideoView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WebViewFloatVideoManager$1 implements View.OnClickListener {
    final WebViewFloatVideoManager manager;
    final FloatVideoView floatView;

    /**
     * Static description of the onClick execution, built once in the static initializer and reused
     * for every click's join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("WebViewFloatVideoManager.java", WebViewFloatVideoManager$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFloatVideoManager$1", "android.view.View", "v", "", "void"), 102);
    }

    WebViewFloatVideoManager$1(WebViewFloatVideoManager this$0, FloatVideoView floatVideoView) {
        this.manager = this$0;
        this.floatView = floatVideoView;
    }

    /**
     * Only shows the controls; a tap while they are already visible changes nothing.
     */
    static final void onClickBody(WebViewFloatVideoManager$1 this$0, View view, JoinPoint joinPoint) {
        if (!this$0.floatView.getVideoView().getOperateLayout().isOperateViewShowing()) {
            this$0.floatView.getVideoView().getOperateLayout().showOperateView();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, view, linkClosureAndJoinPoint};
            // The controls appear only if the advice runs the closure, since onClickBody is
            // reached solely through its run method.
            aspectJFix.aroundOnClick(new WebViewFloatVideoManager$1$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice throws, checked or not, leaves onClick unchanged and unwrapped.
            throw rethrow(throwable);
        }
    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
