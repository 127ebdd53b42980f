/*
 * Handles taps on the copy-link item of WebViewShareDialog by sending each click through
 * AspectJFix's around advice instead of acting directly. onClick builds a join point from the
 * static part made once at class load. It packs itself, the view and that join point into a
 * CopyUrlClickClosure and hands it to aroundOnClick. If the advice proceeds, the closure calls
 * handleCopyUrlClick, which reports COPY_URL to the dialog's listener.
 */
package com.velmefen.seeyou.ui.application;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CopyUrlClickListener implements View.OnClickListener {

    // 织入 onClick 的切点信息
    private static JoinPoint.StaticPart clickStaticPart;

    final WebViewShareDialog dialog;

    static {
        initStaticParts();
    }

    CopyUrlClickListener(WebViewShareDialog dialog) {
        this.dialog = dialog;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("WebViewShareDialog.java", CopyUrlClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.application.WebViewShareDialog$1",
                        "android.view.View", "v", "", "void"), 55);
    }

    /**
     * Does nothing when the dialog was built with a null listener.
     */
    static final void handleCopyUrlClick(CopyUrlClickListener copyUrlClickListener, View v, JoinPoint jp) {
        if (copyUrlClickListener.dialog.listener != null) {
            copyUrlClickListener.dialog.listener.onShareSelected(WebViewShareType.COPY_URL);
        }
    }

    @Override
    public void onClick(View v) {
        // 点击交给 AspectJFix 处理，再由闭包回调 handleCopyUrlClick
        try {
            JoinPoint jp = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = {this, v, jp};
            aspectJFix.aroundOnClick(new CopyUrlClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any throwable, checked ones included, unchanged and unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
