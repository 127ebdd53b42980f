/*
 * Click listener for the tip panel that showBlacklistTip displays. onClick makes a join point from
 * a static part created once when the class loads, and passes a closure with the listener, view
 * and join point to the AspectJFix aspect's aroundClick. handleClick receives those same values
 * and hides the panel through hideRecordPanel.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChatActivity$RecordPanelClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;

    final ChatActivity chatActivity;

    static {
        initPointcut();
    }

    ChatActivity$RecordPanelClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;

    }

    private static void initPointcut() {
        Factory factory = new Factory("ChatActivity.java", ChatActivity$RecordPanelClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.ChatActivity$5", "android.view.View", "view", "", "void"), 362);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            aspect.aroundClick(new ChatActivityPClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    final static void handleClick(ChatActivity$RecordPanelClickListener listener, View v, JoinPoint joinPoint) {
        listener.chatActivity.hideRecordPanel();
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping, because the cast to T is
     * unchecked. The RuntimeException return type exists only so callers can write throw
     * sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
