/*
 * Handles taps on the popup's detail text by routing them through an AspectJ around advice before
 * opening the tip page in a web view. onClick builds a join point from the static part prepared
 * once in the static block. It then packs the listener, view and join point into a
 * ShortcutTipClickClosure and gives that to the shared around-click advice. When the advice
 * proceeds, the closure calls onShortcutTipClick, which picks the URL and starts WebViewActivity.
 */
package com.oblatia.framework.ui.utils;

import android.view.View;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShortcutTipClickListener implements View.OnClickListener {
    final MiniToolPopupWindowUtil util;

    ShortcutTipClickListener(MiniToolPopupWindowUtil m) {
        this.util = m;
    }

    private static final JoinPoint.StaticPart joinPoint;

    static {
        // Describes onClick as a method execution with its signature and source position, so the
        // advice can inspect it. It is built once, when the class loads.
        Factory joinPointFactory = new Factory("MiniToolPopupWindowUtil.java", ShortcutTipClickListener.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.utils.MiniToolPopupWindowUtil$1", "android.view.View", "v", "", "void"), 75);
    }

    static final void onShortcutTipClick(ShortcutTipClickListener shortcutTipClickListener, View view, JoinPoint joinPoint) {
        // Same URL choice as the OK button in showTip, but the page title comes from this popup's
        // own string resource.
        String url = MiniToolUtil2.PRIMARY_URL;
        ConfigManager c = ConfigManager.getInstance(AppContextHolder.getContext());
        if(!c.isProduct()){
            url = HostConfig.applyEnvironmentHost(MiniToolUtil2.FALLBACK_URL);

        }
        WebViewParams params = WebViewParams.newBuilder().withUrl(url).
                withTitle(DynamicLangController.getPluginString(R.string.UIKit_MiniToolPopupWindowUtil_string_1)).build();
        WebViewActivity.enterActivity(AppContextHolder.getContext(), params);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(joinPoint, (Object) this, (Object) this, view);
            AspectJFix aspectAnnotation = AspectJFix.getInstance();
            Object[] state = new Object[]{this, view, linkClosureAndJoinPoint};
            // The closure calls onShortcutTipClick only if the advice proceeds, so the advice
            // decides whether the page opens.
            aspectAnnotation.aroundOnClick(new ShortcutTipClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Throwables from the advice, checked ones included, pass through unchanged, because
            // onClick cannot declare them.
            throw rethrow(thrown);
        }
    }

    // 原样抛出advice中的受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
