/*
 * Back-button click listener for ChatActivity. onClick builds a join point from a static part that
 * the static initializer creates once, and passes a closure holding the listener, view and join
 * point to the AspectJFix aspect's aroundClick. handleClick takes those same three values and does
 * the click's work by calling the activity's handleFinish.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChatActivity$BackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;

    final ChatActivity chatActivity;

    static {
        initPointcut();
    }

    ChatActivity$BackClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;

    }

    private static void initPointcut() {
        Factory factory = new Factory("ChatActivity.java", ChatActivity$BackClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.ChatActivity$2", "android.view.View", "view", "", "void"), 269);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            aspect.aroundClick(new ChatActivityMClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    final static void handleClick(ChatActivity$BackClickListener listener, View v, JoinPoint joinPoint) {
        listener.chatActivity.handleFinish();
    }

    /**
     * Rethrows any Throwable unchanged, checked exceptions included, because the cast to T is
     * unchecked. The RuntimeException return type only lets onClick write throw before the call so
     * its catch block ends in a throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
