/*
 * Click listener that NotificationsHelper attaches to its dialog. NotificationsDialog calls it
 * only for the go_setting button. onClick passes the click through AspectJFix.aroundOnClick with a
 * NotificationsHelperClickClosure. If that advice proceeds, handleClick opens settings with the
 * helper's stored content.
 */
package com.oblatia.app.common.notification;

import android.content.Context;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import db.LoginStatusUtil;

class NotificationsHelperClickListener implements View.OnClickListener {
    /**
     * Used only to read its content through NotificationsHelper.getContent at click time, so the
     * latest setTitleAndContent value applies.
     */
    final NotificationsHelper helper;
    final Context context;
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPointStatics();
    }

    NotificationsHelperClickListener(NotificationsHelper helper, Context context) {
        this.helper = helper;
        this.context = context;

    }

    /**
     * The view and join point are not read. The content passed on is null if setTitleAndContent
     * was never called.
     */
    static final void handleClick(NotificationsHelperClickListener listener, View v, JoinPoint joinPoint) {
        LoginStatusUtil.goToSetting(listener.context, NotificationsHelper.getContent(listener.helper));
    }

    private static void initJoinPointStatics() {
        Factory factory = new Factory("NotificationsHelper.java", NotificationsHelperClickListener.class);
        // The signature names NotificationsHelper$1 as the declaring type, not this class; it is
        // built once at class initialization.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.app.common.notification.NotificationsHelper$1", "android.view.View", "v", "", "void"), 145);
    }

    @Override
    public void onClick(View v) {
        try {
            // Same around-advice path as NotificationsDialog.onClick: handleClick runs only if
            // AspectJFix.aroundOnClick proceeds with the closure.
            AspectJFix.aspectOf().aroundOnClick(new NotificationsHelperClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions from the advice without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
