/*
 * Handles the title bar's right icon. onClick sends the click through AspectJFix.aroundOnClick
 * inside a TitleBarClickClosure. When that closure runs, handleClick opens YoumaDetailActivity for
 * the YOUZIJIE message type with the activity's title.
 */
package com.oblatia.message.ui.msg.youzijie;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.ui.msg.youma.YoumaDetailActivity;

import constants.MessageType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TitleBarClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("YouzijieActivity.java", TitleBarClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.youzijie.YouzijieActivity$1", "android.view.View", "v", "", "void"), 98);
    }
    final YouzijieActivity activity;
    TitleBarClickListener(YouzijieActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The array order is fixed by TitleBarClickClosure.run, which casts index 0, 1 and 2
            // to listener, view and join point.
            Object[] objects = new Object[]{this, v, joinPoint};
            TitleBarClickClosure aroundClosure = new TitleBarClickClosure(objects);
            aspectJFix.aroundOnClick(aroundClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(TitleBarClickListener titleBarClickListener, View v1, JoinPoint jp) {
        // Passes the application context, not the activity, and reads activity.title, which
        // YouzijieActivity fills from its intent before it builds the title bar.
        YoumaDetailActivity.enterActivity(titleBarClickListener.activity.getApplicationContext(), MessageType.YOUZIJIE, titleBarClickListener.activity.title);
    }

    // 原样抛出切面中抛出的异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
