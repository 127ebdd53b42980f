/*
 * Click listener for ReLoginThirdFragment's login button that starts a third-party login for the
 * stored type. onClick packs itself, the view and a new JoinPoint into a state array and passes a
 * ThirdPartyLoginClosure over it to AspectJFix.aroundClick. The closure's run calls
 * handleThirdPartyLogin. That method maps the type to a ShareType, starts the login through the
 * fragment's loginController and posts a statistics event.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import com.velmefen.seeyou.account.utils.EventStatistics;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.share.ShareType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 第三方登陆
 */
class ThirdPartyLoginListener implements View.OnClickListener {
    /**
     * Built once by the static initializer and shared by all instances.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    final ReLoginThirdFragment fragment;
    final String loginType;

    static {
        initJoinPoint();
    }

    ThirdPartyLoginListener(ReLoginThirdFragment fragment, String loginType) {
        this.fragment = fragment;
        this.loginType = loginType;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ReLoginThirdFragment.java", ThirdPartyLoginListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.ReLoginThirdFragment$2",
                        "android.view.View", "v", "", "void"), 77);
    }

    /**
     * "sina" maps to SINA and "qq" to QQ_ZONE, and any other string falls to WX_FRIENDS, matching
     * the fallback branch in ReLoginThirdFragment.initView. loginController is only assigned in
     * the fragment's onResume.
     */
    static final void handleThirdPartyLogin(ThirdPartyLoginListener listener, View v, JoinPoint joinPoint) {
        if (listener.loginType.equals("sina")) { //新浪登录
            listener.fragment.loginController.startLogin(ShareType.SINA);
            EventStatistics.postEvent("2", "cxdl_scdlfs_wb");
        } else if (listener.loginType.equals("qq")) {
            listener.fragment.loginController.startLogin(ShareType.QQ_ZONE);
            EventStatistics.postEvent("2", "cxdl_scdlfs_qq");
        } else {
            listener.fragment.loginController.startLogin(ShareType.WX_FRIENDS);
            EventStatistics.postEvent("2", "cxdl_scdlfs_wx");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // The slot order matches what ThirdPartyLoginClosure.run reads: listener, view,
            // JoinPoint.
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new ThirdPartyLoginClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so a checked Throwable escapes onClick as it is.
        throw (T) thrown;
    }

}
