/*
 * Handles taps on the privacy screen's blacklist entry. onClick does no work itself: it wraps
 * onBlacklistClick in BlacklistClickClosure, together with a join point built from the static part
 * set up at class load, and passes it to AspectJFix.aroundOnClick. When the closure runs,
 * onBlacklistClick either lets the account controller redirect to login or opens the blacklist
 * screen in a new task.
 */
package com.velmefen.seeyou.ui.activity.set.secret;

import android.view.View;

import com.velmefen.seeyou.controller.account.AccountController;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.set.secret.blacklist.BlacklistActivity;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.UiDateHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BlacklistClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0;

    final SecretActvity secretActivity;

    static {
        // Runs once at class load, so ajc$tjp_0 is set before any tap builds a join point from it.
        initJoinPoints();
    }

    BlacklistClickListener(SecretActvity activity) {
        secretActivity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // 点击事件交由切面处理
            AspectJFix.getInstance().aroundOnClick(new BlacklistClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SecretActvity.java", BlacklistClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.secret.SecretActvity$1", "android.view.View", "v", "", "void"), 77);
    }

    /**
     * Opens BlacklistActivity only when redirectIfNotLoggedIn returns false; when it returns true,
     * this method does nothing more. The login prompt string is passed to that controller.
     */
    static final void onBlacklistClick(BlacklistClickListener listener, View v, JoinPoint jp) {
        boolean z = AccountController.getInstance().redirectIfNotLoggedIn(listener.secretActivity, listener.secretActivity.getResources().getString(R.string.login_if_youwant_something));
        if (!z) {
            UiDateHelper.startActivityNewTask(listener.secretActivity, BlacklistActivity.class);
        }
    }

    /**
     * Rethrows any Throwable from the advice unchanged; T is inferred as unchecked, so onClick
     * needs no throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
