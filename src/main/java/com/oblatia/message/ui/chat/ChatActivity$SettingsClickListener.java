/*
 * Click listener for the right icon of the standard title bar. onClick wraps the listener, view
 * and a join point, built from a static part made once at class load, into a closure for the
 * AspectJFix aspect's aroundClick. handleClick takes those same three values. It records a
 * statistics event, hides the tip panel and opens ChatSetActivity for the chat's user.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChatActivity$SettingsClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;

    final ChatActivity chatActivity;

    static {
        initPointcut();
    }

    ChatActivity$SettingsClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;

    }

    private static void initPointcut() {
        Factory factory = new Factory("ChatActivity.java", ChatActivity$SettingsClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.ChatActivity$1", "android.view.View", "view", "", "void"), 256);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            aspect.aroundClick(new ChatActivityKClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from aroundClick, checked or not, leaves onClick unchanged.
            throw sneakyThrow(throwable);
        }
    }

    final static void handleClick(ChatActivity$SettingsClickListener listener, View v, JoinPoint joinPoint) {
        StatisticsManager.onEvent(listener.chatActivity.getApplicationContext(), "sl-sz");
        listener.chatActivity.hideRecordPanel();
        // For chat type 2 the longer enterDetail overload also passes true, the hospitalId and
        // false. Any other type opens the details with just the user id and name.
        if (listener.chatActivity.chatType == 2) {
            ChatSetActivity.enterDetail(listener.chatActivity, listener.chatActivity.userId, listener.chatActivity.userName, true, listener.chatActivity.hospitalId, false);
        } else {
            ChatSetActivity.enterDetail(listener.chatActivity, listener.chatActivity.userId, listener.chatActivity.userName);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
