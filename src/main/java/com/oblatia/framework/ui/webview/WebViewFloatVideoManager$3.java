/*
 * Handles taps on the floating video's close icon through the AspectJFix around-advice, the same
 * way as the surface listener. onClick packs this, the view and a join point into a closure for
 * aroundOnClick, and the closure's run calls onClickBody. The body does not remove the player
 * itself; it reports "close" to the manager's listener, if one is set.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WebViewFloatVideoManager$3 implements View.OnClickListener {
    final WebViewFloatVideoManager manager;
    /**
     * Static description of the onClick execution, built once at class load and reused for every
     * click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("WebViewFloatVideoManager.java", WebViewFloatVideoManager$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFloatVideoManager$3", "android.view.View", "v", "", "void"), 139);
    }

    WebViewFloatVideoManager$3(WebViewFloatVideoManager this$0) {
        this.manager = this$0;
    }

    static final void onClickBody(WebViewFloatVideoManager$3 this$0, View view, JoinPoint joinPoint) {
        // The listener is read at click time, so one registered after the player was created is
        // still notified.
        WebViewFloatVideoManager.OnFloatVideoListener listener = this$0.manager.mListener;
        if (listener != null) {
            listener.onActionChange("close");
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, view, linkClosureAndJoinPoint};
            aspectJFix.aroundOnClick(new WebViewFloatVideoManager$3$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
