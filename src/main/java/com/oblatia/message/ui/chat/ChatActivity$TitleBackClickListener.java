/*
 * Click listener for the back icon in the custom chat title bar. onClick builds a join point from
 * a static part created once in the static initializer, and passes a closure holding the listener,
 * view and join point to the AspectJFix aspect's aroundClick. handleClick takes those same values
 * and closes the screen through the activity's handleFinish.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChatActivity$TitleBackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;

    final ChatActivity chatActivity;

    static {
        initPointcut();
    }

    ChatActivity$TitleBackClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;

    }

    private static void initPointcut() {
        Factory factory = new Factory("ChatActivity.java", ChatActivity$TitleBackClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.ChatActivity$3", "android.view.View", "view", "", "void"), 327);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            aspect.aroundClick(new ChatActivityNClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    final static void handleClick(ChatActivity$TitleBackClickListener listener, View v, JoinPoint joinPoint) {
        listener.chatActivity.handleFinish();
    }

    /**
     * Throws the given Throwable unchanged, even when it is checked, because the generic cast is
     * unchecked. Returning RuntimeException lets onClick end its catch block with throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
