/*
 * Opens the message settings route for the activity's message type when the title bar's settings
 * icon is tapped. onClick builds a join point, packs the listener, view and join point into a
 * ServantClickClosure and passes it to AspectJFix.aroundOnClick. onClickBody does the actual
 * routing.
 */
package com.oblatia.message.ui.msg.servant;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 标题栏设置按钮点击，打开消息设置
 */
class ServantSettingClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart;
    /**
     * Kept so onClickBody can read messageType when the icon is tapped.
     */
    final ServantActivity activity;

    static {
        initStaticPart();
    }

    ServantSettingClickListener(ServantActivity activity) {
        this.activity = activity;
    }

    // AspectJ 织入点击切面所需的静态连接点
    private static void initStaticPart() {
        Factory factory;
        clickStaticPart = (factory = new Factory("ServantActivity.java", ServantSettingClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.servant.ServantActivity$2", "android.view.View", "v",
                "", "void"), 119);
    }

    static final void onClickBody(ServantSettingClickListener listener, View view, JoinPoint joinPoint) {
        HashMap<String, Object> params = new HashMap<>();
        // The type is the value read from the intent when the activity was created, or 0 if none
        // was passed.
        params.put("message_type", listener.activity.messageType);
        Router.getInstance().openWithParams("oblatia:///message/setting", params);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new ServantClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, is rethrown as is through the unchecked cast
            // in sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
