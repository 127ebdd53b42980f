/*
 * Click listener put on the ReactView loading view to retry a failed load. It acts only while the
 * loading view shows one of three status codes. When cool is set and the context is an Activity,
 * each retry raises tryCount, and the Activity is finished once the count reaches getMaxTryNum.
 * Otherwise the status moves to 111101 and the reload listener is called. Clicks go through the
 * same intercept check and ClickAspect path as the close button.
 */
package com.quavolix.android.react.view;

import android.app.Activity;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.anna.client.impl.AnnaReceiver;
import com.oblatia.framework.ui.utils.ToastUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReactView$2 implements View.OnClickListener {
    /**
     * Built once in the static initializer and reused for every click on any instance.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        defineJoinPoints();
    }

    final ReactView reactView;

    private static void defineJoinPoints() {
        Factory factory = new Factory("ReactView.java", ReactView$2.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.android.react.view.ReactView$2", "android.view.View", "v", "", "void"),
                352);
    }

    ReactView$2(ReactView reactView) {
        this.reactView = reactView;
    }

    static final void onClickBody(ReactView$2 listener, View v, JoinPoint thisJoinPoint) {
        // Reads and writes the container's package-private loadingView, tryCount and
        // reloadListener directly, which only works from the same package.
        ReactView reactView = listener.reactView;
        // 仅在加载失败状态下重试
        if (reactView.loadingView != null && (reactView.loadingView.getStatus() == 50500001
                || reactView.loadingView.getStatus() == 30300001
                || reactView.loadingView.getStatus() == 20200001)) {
            // Retries are counted only in this case; without cool or an Activity context, every
            // click in a listed status reloads with no limit.
            if (reactView.getCool() && reactView.getContext() != null && reactView.getContext() instanceof Activity) {
                // With the default limit of 2, the first counted click moves tryCount from 0 to 1
                // and the second from 1 to 2. The third finds 2 equal to 2, shows the toast and
                // finishes the Activity without reloading.
                if (reactView.tryCount == reactView.getMaxTryNum()) {
                    ToastUtils.show(reactView.getContext(), "页面异常，请重新进入");
                    // Reset so that a later click on this same container starts counting from zero
                    // again.
                    reactView.tryCount = 0;
                    ((Activity)reactView.getContext()).finish();
                    return;
                }

                ++reactView.tryCount;
            }

            // Moving the status off the listed codes first means a second click during the reload
            // fails the status check and does nothing.
            reactView.loadingView.setStatus(111101);
            // The status changes even when no reload listener is set.
            if (reactView.reloadListener != null) {
                reactView.reloadListener.onReload(reactView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // When onMethodEnter returns true, the retry logic and onMethodExit are both skipped.
            if (AnnaReceiver.onMethodEnter("com.quavolix.android.react.view.ReactView$2", this, "onClick", new Object[] {v}, "V")) {
                AnnaReceiver.onIntercept("com.quavolix.android.react.view.ReactView$2", this, "onClick", new Object[] {v}, "V");
                return;
            }
            JoinPoint thisJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            // 交给切面处理，切面再执行 onClickBody
            ClickAspect.aspectOf().aroundClick(new ReloadClickClosure(new Object[] {this, v, thisJoinPoint})
                        .linkClosureAndJoinPoint(69648));

            AnnaReceiver.onMethodExit("com.quavolix.android.react.view.ReactView$2", this, "onClick", new Object[] {v}, "V");
        } catch (Throwable t) {
            // Rethrows any Throwable unchanged, checked ones included, without wrapping.
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
