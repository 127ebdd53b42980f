/*
 * Handles taps on a row's second action button. onClick wraps itself, the view and a join point
 * into a SecondUriClickClosure and passes it to AspectJFix.aroundOnClick. Running the closure
 * calls handleSecondUriClick, which navigates through Router to the model's second URI.
 * clickJoinPoint is created once in the static initializer, before any click.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.view.View;

import com.oblatia.dilutions.Router;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SecondUriClickListener implements View.OnClickListener {

    final XiaoyouziAdapter adapter;
    final MessageAdapterModel model;
    SecondUriClickListener(XiaoyouziAdapter adapter, MessageAdapterModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    /**
     * Reads the second URI at click time from the model bound when this listener was made; an
     * empty URI does nothing, and no click is tracked here, unlike the item action listener.
     */
    final static void handleSecondUriClick(SecondUriClickListener binder, View view, JoinPoint joinPoint) {
        final String uri = binder.model.getSecondUri();
        if(StringUtils.isNotEmpty(uri)) {
            Router.getInstance().navigate(uri);
        }
    }

    @Override
    public void onClick(View v) {
        // 点击经由 AspectJ 闭包交给 AspectJFix 处理
        try {
            // The state order listener, view, join point must match what SecondUriClickClosure.run
            // reads; throwables from aroundOnClick are rethrown unchanged by sneakyThrow, since
            // onClick cannot declare checked ones.
            com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix.getInstance().aroundOnClick(new SecondUriClickClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("XiaoyouziAdapter.java", SecondUriClickListener.class);
        // Signature for onClick(View v) returning void on XiaoyouziAdapter$2, tagged with
        // XiaoyouziAdapter.java.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.xiaoyouzi.XiaoyouziAdapter$2", "android.view.View", "v", "", "void"), 130);
    }
}
