/*
 * A listener for the bar's login button that routes each click through AspectJFix.aroundOnClick,
 * wrapped in a LoginClickClosure. When the closure runs, handleLoginClick opens LoginActivity with
 * a LoginConfig. That config is marked as coming from the floating prompt, with union login
 * hidden, and the handler then reports a login event.
 */
package com.velmefen.seeyou.ui.activity.my.manager;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.oblatia.framework.statistics.GaIntlController;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LoginClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final SeeyouBottomUILoginPromotionManager manager;
    static final void handleLoginClick(LoginClickListener listener, View v, JoinPoint joinPoint) {

        LoginConfig loginConfig = new LoginConfig();
        loginConfig.bEnterMain = true;
        loginConfig.hideUnionLogin = true;
        loginConfig.isFromGuide = false;
        loginConfig.isFromFloatLogin = true;
        // fromFloatType tells the login screen where the prompt was shown: 1 when the manager's
        // last refreshVisibility call came from home, and 2 otherwise.
        if (listener.manager.isFromHome) {
            loginConfig.fromFloatType = 1;
        } else {
            loginConfig.fromFloatType = 2;
        }
        // The manager's activity is the context the login screen is started from.
        LoginActivity.enterActivity(listener.manager.activity, loginConfig);

        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("action", "2");
        dataMap.put("event", "zcdl_register_guide");
        dataMap.put("public_type", "login");
        GaIntlController.INSTANCE.onEvent("/event", dataMap);
    }

    LoginClickListener(SeeyouBottomUILoginPromotionManager mgr) {
        this.manager = mgr;
    }

    static {
        // The static initializer builds the join point static part once per class load, before any
        // click can reach onClick.
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("SeeyouBottomUILoginPromotionManager.java", LoginClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.manager.SeeyouBottomUILoginPromotionManager$2", "android.view.View", "v", "", "void"), 136);
    }

    @Override
    public void onClick(View v) {
        try {
            // The array order {this, v, joinPoint} must match the casts in LoginClickClosure.run.
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new LoginClickClosure(new Object[]{this, v, linkClosureAndJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Throwables from the advice or the handler are thrown again unchanged rather than
            // wrapped.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
