/*
 * Click listener that opens the login screen from the title bar of the identity setting page.
 * onClick first asks AnnaReceiver whether to intercept the call. If it does, onClick reports the
 * interception and returns without doing anything else. Otherwise it builds a JoinPoint from the
 * static part prepared once in the static initializer. It then passes ClickAspect.aroundClick a
 * LoginClickClosure holding this listener, the view and the join point. handleLoginClick starts
 * LoginActivity and marks the activity as waiting for an account result.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.quavolix.anna.client.impl.AnnaReceiver;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class IntlIdentitySettingActivity$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart sClickJoinPoint = null;
    final IntlIdentitySettingActivity activity;

    IntlIdentitySettingActivity$1(IntlIdentitySettingActivity activity) {
        this.activity = activity;
    }

    static final void handleLoginClick(IntlIdentitySettingActivity$1 intlIdentitySettingActivity$1, View view, JoinPoint joinPoint) {
        LoginConfig loginConfig = new LoginConfig();
        loginConfig.bEnterMain = true;
        loginConfig.hideUnionLogin = true;
        loginConfig.isFromGuide = true;
        LoginActivity.enterActivity(intlIdentitySettingActivity$1.activity, loginConfig);
        // Set after LoginActivity is started. The activity's onAccountEvent finishes the page when
        // a type 2 AccountEvent arrives while this flag is true, and its refreshOnResume clears
        // the flag.
        intlIdentitySettingActivity$1.activity.waitingAccountResult = true;
    }

    @Override
    public void onClick(View view) {
        try {
            if (AnnaReceiver.onMethodEnter("com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity$1", this, "onClick", new Object[]{view}, "V")) {
                AnnaReceiver.onIntercept("com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity$1", this, "onClick", new Object[]{view}, "V");
                return;
            }
            JoinPoint joinPoint = Factory.makeJP(sClickJoinPoint, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.aroundClick(new LoginClickClosure(args).linkClosureAndJoinPoint(69648));
            AnnaReceiver.onMethodExit("com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity$1", this, "onClick", new Object[]{view}, "V");
        } catch (Throwable undeclared$0) {
            throw rethrow$(undeclared$0);
        }
    }

    /**
     * Erasure leaves the cast to T unchecked, so onClick can rethrow any Throwable, checked or
     * not, without wrapping it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    private static void initClickJoinPoint() {
        Factory factory = new Factory("IntlIdentitySettingActivity.java", IntlIdentitySettingActivity$1.class);
        sClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity$1", "android.view.View", "v", "", "void"), 284);
    }

    static {
        initClickJoinPoint();
    }
}
