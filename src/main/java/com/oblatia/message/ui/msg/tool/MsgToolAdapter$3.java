/*
 * Click listener for a tool row's right-hand area. Like the row listener, onClick goes through
 * AspectJFix's around handling by way of an OnClickClosure, whose run calls onClickBody.
 * onClickBody opens the weather settings page when the message link contains /tool/weather, and
 * the general tool settings page otherwise. Both pages receive the publisher id as tool_id, and a
 * click is then recorded.
 */
package com.oblatia.message.ui.msg.tool;

import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.bi.BiTracker;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MsgToolAdapter$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final MessageAdapterModel msgModel;
    final MsgToolAdapter adapter;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("MsgToolAdapter.java", MsgToolAdapter$3.class);
        // This descriptor is created once when the class initializes and is shared by every
        // click's join point.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.tool.MsgToolAdapter$3", "android.view.View", "v", "", "void"), 156);
    }

    MsgToolAdapter$3(MsgToolAdapter adapter, MessageAdapterModel model) {
        this.adapter = adapter;
        this.msgModel = model;
    }

    static final void onClickBody(MsgToolAdapter$3 msgToolAdapter$3, View v, JoinPoint joinPoint) {
        // 为【天气】时跳转到天气设置 其他跳转到小工具设置
        String urlLink = msgToolAdapter$3.msgModel.getUri();
        // A null or empty link takes the else branch, so it opens tool settings rather than
        // weather settings.
        if (!TextUtils.isEmpty(urlLink) && urlLink.contains("/tool/weather")) {
            // 天气
            HashMap<String, Object> map = new HashMap<>();
            // The publisher id is sent as a string; for example, id 12 becomes "12".
            map.put("tool_id", String.valueOf(msgToolAdapter$3.msgModel.getPublisherId()));
            Router.getInstance()
                    .openWithParams(
                            "oblatia:///weather/set",
                            map,
                            null);
        } else {
            // 小工具
            HashMap<String, Object> map = new HashMap<>();
            map.put("tool_id", String.valueOf(msgToolAdapter$3.msgModel.getPublisherId()));
            Router.getInstance()
                    .openWithParams(
                            "oblatia:///tool/setting",
                            map,
                            null);
        }

        // Unlike the row listener, nothing here catches exceptions. A failing route or tracking
        // call therefore travels out through the closure to onClick, which rethrows it unchanged.
        BiTracker.INSTANCE.trackMessageClick("2", msgToolAdapter$3.msgModel);
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new MsgToolAdapter$3$OnClickClosure(new Object[]{this, v, Factory.makeJP(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 原样重新抛出，不包装受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
