/*
 * Handles a tap on a row's header area. onClick sends the click through AspectJFix's around-click
 * advice inside a UserClickClosure. When the closure runs, performClick passes
 * ReplyMsgDetailsController a user id and a mode number taken from the row's model and the
 * adapter's answer-mode flag.
 */
package com.oblatia.message.ui.community.reply;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UserClickListener implements View.OnClickListener {
    /**
     * Built once in the static block; each click pairs it with this listener and the view.
     */
    private static JoinPoint.StaticPart joinPoint;
    final ReplyMsgDetailsAdapter adapter;
    final ReplyMsgDetailsModel model;

    static {
        Factory factory = new Factory("ReplyMsgDetailsAdapter.java", UserClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.reply.ReplyMsgDetailsAdapter$2", "android.view.View", "v", "", "void"), 211);
    }

    UserClickListener(ReplyMsgDetailsAdapter adapter1, ReplyMsgDetailsModel model1) {
        adapter = adapter1;
        model = model1;
    }

    @Override
    public void onClick(View v) {
        try {
            // The array order of listener, view and join point must match the slots that
            // UserClickClosure.run reads.
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new UserClickClosure(new Object[]{this, v, clickJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void performClick(UserClickListener userClickListener, View view, JoinPoint clickJoinPoint)
    {
        // A named user gives its uid with mode 0. An anonymous one gives uid 0, with mode 2 when
        // the adapter is in answer mode and 1 otherwise.
        boolean isAnonymous = userClickListener.model.is_anonymous();
        ReplyMsgDetailsController.getInstance().handlePublisherClick(isAnonymous ? 0L : userClickListener.model.getUid(), isAnonymous ? (userClickListener.adapter.hasAnswerState ? 2 : 1) : 0);
    }

    // Passes on the advice's checked throwables without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
