/*
 * Handles the login button of InterestFriendFragment. onClick wraps the listener, the view and a
 * new join point in an InterestFriendClickClosure2 and passes it to AspectJFix's aroundOnClick.
 * handleLoginClick opens LoginActivity from the fragment's host activity. The join point's static
 * part is built once, when the class loads.
 */
package com.velmefen.seeyou.ui.activity.friend;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LoginClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final InterestFriendFragment fragment;

    LoginClickListener(InterestFriendFragment interestFriendFragment) {
        fragment = interestFriendFragment;
    }

    @Override
    public void onClick(View paramView) {
        // Any Throwable from building or running the around call is rethrown unchanged through
        // sneakyThrow.
        try {
            JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, paramView);
            AspectJFix.getInstance().aroundOnClick(new InterestFriendClickClosure2(new Object[]{this, paramView, localJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * hostActivity is set in onActivityCreated before this listener is attached to the button, so
     * it is available here.
     */
    static final void handleLoginClick(LoginClickListener loginClickListener, View paramView, JoinPoint paramJoinPoint) {
        LoginActivity.enterActivity(loginClickListener.fragment.hostActivity, false, null);
    }

    static {
        Factory localFactory = new Factory("InterestFriendFragment.java", LoginClickListener.class);
        ajc$tjp_0 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.friend.InterestFriendFragment$5", "android.view.View", "v", "", "void"), 188);
    }

    /**
     * T is erased at run time, so this rethrows checked throwables unwrapped while the caller
     * declares none; the RuntimeException return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
