/*
 * Handles taps on the replier's name. handleClick reads the error code and user id from the item's
 * user info, and the adapter's openUserProfile then either shows a toast or opens the profile.
 * onClick wraps the tap in an AspectJ join point and passes a ReplyClickClosure2 to
 * AspectJFix.aroundOnClick.
 */
package com.oblatia.message.ui.community.tab.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.ui.community.tab.model.BaseReplyModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UserNameClickListener implements android.view.View.OnClickListener {

    /**
     * Holds the adapter and the item captured at bind time.
     */
    final BaseReplyAdapter adapter;
    final BaseReplyModel model;

    UserNameClickListener(BaseReplyAdapter adapter, BaseReplyModel model) {
        this.adapter = adapter;
        this.model = model;
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new ReplyClickClosure2(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows through rethrow so the original Throwable leaves unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast to the type parameter lets checked throwables propagate without a throws
     * clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    /**
     * Prepared once from the static block, ahead of any onClick.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("BaseReplyAdapter.java", UserNameClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.tab.adapter.BaseReplyAdapter$3", "android.view.View", "v", "", "void"), 394);
    }

    static final void handleClick(UserNameClickListener userNameClickListener, View v, JoinPoint joinPoint) {
        try {
            // If the user info model is absent, the exception is printed here and no profile
            // opens.
            int error = userNameClickListener.model.getUserInfoModel().getError();
            long userID = userNameClickListener.model.getUserInfoModel().getUserId();
            userNameClickListener.adapter.openUserProfile(error, userID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
