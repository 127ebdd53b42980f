/*
 * Click listener for the prompt's link to turn notifications on. onClick builds a join point from
 * a static part that is created once when the class loads. It then passes a closure with the
 * listener, view and join point to the AspectJFix aspect's aroundClick. handleClick takes those
 * same three values and asks LoginStatusUtil to open the notification settings, passing the
 * application context and the app name read through DynamicLangController.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.message.R;

import db.LoginStatusUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChatActivity$NotificationGotoOpenListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;

    final ChatActivity chatActivity;

    static {
        initPointcut();
    }

    ChatActivity$NotificationGotoOpenListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;

    }

    private static void initPointcut() {
        Factory factory = new Factory("ChatActivity.java", ChatActivity$NotificationGotoOpenListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.ChatActivity$11", "android.view.View", "v", "", "void"), 451);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            aspect.aroundClick(new ChatActivityBClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    final static void handleClick(ChatActivity$NotificationGotoOpenListener listener, View v, JoinPoint joinPoint) {
        LoginStatusUtil.openNotificationSetting(AppContextHolder.getContext(), DynamicLangController.getString(R.string.app_name));
    }

    /**
     * Throws the given Throwable as it is, even a checked exception, because the cast to the type
     * parameter is unchecked. Declaring a RuntimeException return lets onClick write throw
     * sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
