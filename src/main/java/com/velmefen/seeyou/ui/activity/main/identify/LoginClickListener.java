/*
 * Handles the identify screen's login button through hand-built AspectJ weaving. The static
 * initialiser builds one static join-point part. Each onClick then makes a join point from it,
 * packs the listener, view and join point into an IdentityActivityClickClosure, and passes that to
 * AspectJFix's around-click advice. openLoginPage performs the click's effect: it opens the login
 * page with guide settings and sets waitingForLogin, so IDentifyActivity finishes on the later
 * account event.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LoginClickListener implements View.OnClickListener {

    final IDentifyActivity identifyActivity;
	

	LoginClickListener(IDentifyActivity activity) {
        this.identifyActivity = activity;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("IDentifyActivity.java", LoginClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.identify.IDentifyActivity$1", "android.view.View", "v", "", "void"), 173);
    }

    static final void openLoginPage(LoginClickListener clickListener, View v, JoinPoint thisJoinPoint) {
        LoginConfig config = new LoginConfig();
        config.bEnterMain = true;
        config.hideUnionLogin = true;
        config.isFromGuide = true;
        LoginActivity.enterActivity(clickListener.identifyActivity,config);
        // Set after the launch so the activity's onAccountEvent closes it when login reports code
        // 2.
        clickListener.identifyActivity.waitingForLogin = true;
    }

	@Override
    public void onClick(View v) {
        try {
            JoinPoint thisJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new IdentityActivityClickClosure(new Object[]{this, v, thisJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Every throwable, checked or not, leaves onClick unchanged; the unchecked generic
            // cast in rethrow lets a checked one pass without a throws clause.
            throw rethrow(throwable);
        }
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
