/*
 * onClick builds a join point from the static descriptor and the clicked view, wraps both in an
 * InterestFriendClickClosure and passes it to AspectJFix.aroundOnClick. handleClick takes the
 * listener, view and join point and calls loadFriends(true) on the listener's fragment, so the
 * reload starts from cached data.
 */
package com.velmefen.seeyou.ui.activity.friend;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 兴趣好友 LoadingView 点击重新加载
 */
class RetryClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final InterestFriendFragment fragment;

    RetryClickListener(InterestFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View paramView) {
        try {
            org.aspectj.lang.JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, paramView);
            AspectJFix.getInstance().aroundOnClick(new InterestFriendClickClosure(new Object[]{this, paramView, localJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, leaves unchanged through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(RetryClickListener paramRetryClickListener, View paramView, JoinPoint paramJoinPoint) {
        paramRetryClickListener.fragment.loadFriends(true);
    }

    static {
        Factory localFactory = new Factory("InterestFriendFragment.java", RetryClickListener.class);
        ajc$tjp_0 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.friend.InterestFriendFragment$1", "android.view.View", "v", "", "void"), 132);
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable is thrown as is without being
     * declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
