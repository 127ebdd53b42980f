/*
 * Retries loading the web page when the loading view is clicked after the activity started
 * offline. onClick builds a join point and passes a WebViewClickClosure to AspectJFix.
 * handleRetryClick sets the loading view status and reloads the activity's stored url through the
 * activity's package-visible fields.
 */
package com.velmefen.seeyou.privacypolicy;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RetryClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickJoinPoint;

    /**
     * Package-visible so that handleRetryClick can reach the activity's webView, loadingView and
     * url.
     */
    final WebViewNativeActivity activity;

    RetryClickListener(WebViewNativeActivity activity) {
        this.activity = activity;
    }

    /**
     * 重新加载页面
     */
    static final void handleRetryClick(RetryClickListener listener, View view, JoinPoint joinPoint) {
        try {
            // The status is set before loadUrl. An exception from either call is logged and leaves
            // the status as it was set.
            listener.activity.loadingView.setStatus(111101);
            listener.activity.webView.loadUrl(listener.activity.url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            AspectJFix.getInstance().aroundOnClick(
                new WebViewClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("WebViewNativeActivity.java", RetryClickListener.class);
        // The signature names the declaring type WebViewNativeActivity$1, so the static part
        // reports the click under that name.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.privacypolicy.WebViewNativeActivity$1", "android.view.View", "v", "", "void"), 66);
    }

    /**
     * 不声明受检异常地重新抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Rethrows any Throwable from the advice unchanged.
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }

}
