/*
 * Click listener for MsgCommunityActivity's title-bar edit button; each click goes through
 * AspectJFix.handleClick as around advice. The static join-point descriptor is built once when the
 * class loads. onClick creates a join point per click and hands the listener, view and join point
 * to a CommunityViewClickClosure. onClickBody holds the edit toggle itself.
 */
package com.oblatia.message.ui.community;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MsgCommunityActivity$EditClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPointcut;

    final MsgCommunityActivity activity;

    static {
        initJoinPoint();
    }

    MsgCommunityActivity$EditClickListener(MsgCommunityActivity msgCommunityActivity) {
        this.activity = msgCommunityActivity;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("MsgCommunityActivity.java", MsgCommunityActivity$EditClickListener.class);
        onClickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.MsgCommunityActivity$5", "android.view.View", "v", "", "void"), 227);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPointcut, this, this, view);
            AspectJFix.getInstance().handleClick(new CommunityViewClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the advice propagate unchanged, checked ones included, because
            // rethrow casts them to an unchecked type parameter; its return value is never
            // reached.
            throw rethrow(throwable);
        }
    }

    static final void onClickBody(MsgCommunityActivity$EditClickListener listener, View v, JoinPoint joinPoint) {
        // With an empty list the button does nothing; otherwise the activity's editing flag picks
        // between leaving and entering edit mode.
        if (listener.activity.adapter.getCount() != 0) {
            if (listener.activity.editing) {
                listener.activity.closeEdit();
            } else {
                listener.activity.enterEditMode();
            }
        }
    }

    /** 不经声明地抛出任意异常 */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
