/*
 * Click listener for ReLoginPhoneFragment's more button that sends the user to LoginActivity,
 * routing each click through the AspectJFix click aspect. onClick builds a JoinPoint from the
 * shared static part. It packs itself, the view and that JoinPoint into a state array and passes a
 * closure over it to aroundClick. handleClick holds the navigation itself, and any Throwable on
 * that path is rethrown unchanged.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 跳转登录
 */
class LoginRedirectListener implements View.OnClickListener {
    /**
     * Built once by the static initializer and shared by every instance; each click makes its own
     * JoinPoint from it.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    final  ReLoginPhoneFragment fragment;

    static {
        initJoinPoint();
    }

    LoginRedirectListener(ReLoginPhoneFragment fragment) {
        this.fragment = fragment;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ReLoginPhoneFragment.java", LoginRedirectListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.ReLoginPhoneFragment$2",
                        "android.view.View", "v", "", "void"), 130);
    }

    static final void handleClick(LoginRedirectListener listener, View v, JoinPoint joinPoint) {
        // fragment.context is the host activity that ReLoginPhoneFragment stores in its onCreate.
        LoginActivity.enterActivity(listener.fragment.context);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new DisplayUtils(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
