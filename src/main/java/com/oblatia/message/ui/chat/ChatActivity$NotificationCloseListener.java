/*
 * Click listener for the close icon of the notification prompt. onClick turns a static part, made
 * once at class load, into a join point and gives the AspectJFix aspect's aroundClick a closure
 * holding the listener, view and join point. handleClick takes those same three values and does
 * the work: it stores the current time through PermissionPrefUtil, then hides the activity's
 * notificationLayout.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.permission.PermissionPrefUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Calendar;

class ChatActivity$NotificationCloseListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;

    final ChatActivity chatActivity;

    static {
        initPointcut();
    }

    ChatActivity$NotificationCloseListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;

    }

    private static void initPointcut() {
        Factory factory = new Factory("ChatActivity.java", ChatActivity$NotificationCloseListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.ChatActivity$10", "android.view.View", "v", "", "void"), 443);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            aspect.aroundClick(new ChatActivityAClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    final static void handleClick(ChatActivity$NotificationCloseListener listener, View v, JoinPoint joinPoint) {
        // The stored value is the current epoch time in milliseconds from Calendar. onResume
        // decides the layout's visibility again through PermissionDialogHelper, so hiding it here
        // lasts only until the next resume.
        PermissionPrefUtil.setMessageNotifyTime(Calendar.getInstance().getTimeInMillis());
        listener.chatActivity.notificationLayout.setVisibility(View.GONE);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
