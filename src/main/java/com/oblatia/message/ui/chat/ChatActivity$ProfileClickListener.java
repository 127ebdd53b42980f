/*
 * Click listener for the profile icon in the custom chat title bar. onClick creates a join point
 * from a static part built once in the static initializer, and hands a closure with the listener,
 * view and join point to the AspectJFix aspect's aroundClick. handleClick takes those same values.
 * It logs a statistics event, hides the tip panel and then opens ChatSetActivity for the chat's
 * user.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChatActivity$ProfileClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;

    final ChatActivity chatActivity;

    static {
        initPointcut();
    }

    ChatActivity$ProfileClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;

    }

    private static void initPointcut() {
        Factory factory = new Factory("ChatActivity.java", ChatActivity$ProfileClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.ChatActivity$4", "android.view.View", "view", "", "void"), 335);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            aspect.aroundClick(new ChatActivityOClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever aroundClick throws, checked or not, leaves onClick unchanged through
            // sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    final static void handleClick(ChatActivity$ProfileClickListener listener, View v, JoinPoint joinPoint) {
        StatisticsManager.onEvent(listener.chatActivity.getApplicationContext(), "sl-sz");
        listener.chatActivity.hideRecordPanel();
        // Chat type 2 uses the longer enterDetail overload, which also passes true, the hospitalId
        // and false; every other type passes only the user id and name.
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
