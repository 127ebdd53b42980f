/*
 * Click listener for a whole tool message row. onClick does not run the work directly. It passes
 * an OnClickClosure to AspectJFix's around handling, and when that closure runs, onClickBody opens
 * the message link and records a click. The static join-point descriptor is built once in the
 * class initializer, before any click can use it.
 */
package com.oblatia.message.ui.msg.tool;

import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.bi.BiTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MsgToolAdapter$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final MessageAdapterModel msgModel;
    final MsgToolAdapter adapter;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("MsgToolAdapter.java", MsgToolAdapter$2.class);
        // This descriptor is created once and shared by every join point made in onClick. The
        // signature strings describe onClick(View).
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.tool.MsgToolAdapter$2", "android.view.View", "view", "", "void"), 143);
    }

    MsgToolAdapter$2(MsgToolAdapter adapter, MessageAdapterModel model) {
        this.adapter = adapter;
        this.msgModel = model;
    }

    static final void onClickBody(MsgToolAdapter$2 msgToolAdapter$2, View view, JoinPoint joinPoint) {
        try {
            // 天气小工具不做跳转
            String url = msgToolAdapter$2.msgModel.getUri();
            // An empty link opens nothing, and neither does a link containing /tool/weather. The
            // tracking call below still runs in both cases.
            if (!TextUtils.isEmpty(url) && !url.contains("/tool/weather")) {
                MsgToolController.getInstance().handleMessageItemClick(msgToolAdapter$2.adapter.mActivity, msgToolAdapter$2.msgModel);
            }

            BiTracker.INSTANCE.trackMessageClick("2", msgToolAdapter$2.msgModel);
        } catch (Exception e) {
            // An exception from opening or tracking is printed and swallowed here, so it does not
            // propagate back through the closure to onClick.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFix.getInstance().aroundOnClick(new MsgToolAdapter$2$OnClickClosure(new Object[]{this, view, Factory.makeJP(onClickStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the around handling throws, checked or not, is rethrown as it is, without
            // being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // 原样重新抛出，不包装受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
