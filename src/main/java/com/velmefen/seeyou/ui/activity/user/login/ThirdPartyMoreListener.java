/*
 * Click listener for ReLoginThirdFragment's more button that opens LoginActivity from the
 * fragment's activity. onClick builds a JoinPoint from the shared static part. It packs itself,
 * the view and that JoinPoint into a state array and hands a closure over it to
 * AspectJFix.aroundClick. handleClick holds the navigation, and Throwables on this path are
 * rethrown unchanged.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 跳转登录
 */
class ThirdPartyMoreListener implements View.OnClickListener {
    /**
     * Built once while the class loads; each click makes its own JoinPoint from it.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    final ReLoginThirdFragment fragment;

    static {
        initJoinPoint();
    }

    ThirdPartyMoreListener(ReLoginThirdFragment fragment) {
        this.fragment = fragment;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ReLoginThirdFragment.java", ThirdPartyMoreListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.ReLoginThirdFragment$1",
                        "android.view.View", "v", "", "void"), 50);
    }

    static final void handleClick(ThirdPartyMoreListener listener, View v, JoinPoint joinPoint) {
        // getActivity() is read at click time, so it gives whatever host the fragment is attached
        // to then.
        LoginActivity.enterActivity(listener.fragment.getActivity());
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new CalendarAspect(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown without wrapping.
        throw (T) thrown;
    }
}
