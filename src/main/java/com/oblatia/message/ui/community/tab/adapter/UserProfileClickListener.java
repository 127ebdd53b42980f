/*
 * Handles taps on the replier's avatar with the same logic as the name. handleClick reads the
 * error code and user id from the item's user info and calls the adapter's openUserProfile.
 * onClick wraps the tap in an AspectJ join point and passes a ReplyClickClosure1 to
 * AspectJFix.aroundOnClick.
 */
package com.oblatia.message.ui.community.tab.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.ui.community.tab.model.BaseReplyModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UserProfileClickListener implements android.view.View.OnClickListener {

    /**
     * Holds the adapter and the item captured when the row was bound.
     */
    final BaseReplyAdapter adapter;
    final BaseReplyModel model;

    UserProfileClickListener(BaseReplyAdapter adapter, BaseReplyModel model) {
        this.adapter = adapter;
        this.model = model;
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new ReplyClickClosure1(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows through rethrow so any Throwable, checked or not, leaves unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to the erased type parameter is unchecked, so checked throwables escape without
     * being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    /**
     * Runs once at class load, so joinPoint is ready before any click.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("BaseReplyAdapter.java", UserProfileClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.tab.adapter.BaseReplyAdapter$2", "android.view.View", "v", "", "void"), 382);
    }

    static final void handleClick(UserProfileClickListener userProfileClickListener, View v, JoinPoint joinPoint) {
        try {
            // If the user info model is absent, the exception is printed here and the tap opens
            // nothing.
            int error = userProfileClickListener.model.getUserInfoModel().getError();
            long userID = userProfileClickListener.model.getUserInfoModel().getUserId();
            userProfileClickListener.adapter.openUserProfile(error, userID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
