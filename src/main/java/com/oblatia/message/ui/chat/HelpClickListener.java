/*
 * Handles the link that opens notification settings. A click is wrapped in a join point and a
 * closure of listener, view and join point, then passed to AspectJFix.aroundOnClick, which can run
 * handleClick_aroundBody4. That body opens the system notification settings for the application
 * context, labelled with the app name that DynamicLangController resolves for the current
 * language.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.message.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import app.AppContextHolder;
import db.LoginStatusUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HelpClickListener implements View.OnClickListener {
    /**
     * Created in the static initializer before onClick can use it in makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_2;
    final AccountsChatActivity activity;

    HelpClickListener(AccountsChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, v);
            AspectJFix.getInstance().aroundOnClick(
                    new AccountsChatThirdClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets checked throwables from the around call leave onClick, which cannot declare
            // them, with no wrapping.
            throw rethrowUnchecked(throwable);
        }
    }

    static final void handleClick_aroundBody4(HelpClickListener helpClickListener, View v, JoinPoint joinPoint) {
        // Uses the application context, not the activity, so the call does not rely on the
        // activity still being in the foreground.
        LoginStatusUtil.openNotificationSettings(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.app_name));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AccountsChatActivity.java", HelpClickListener.class);
        // Gives the join point the onClick signature that aroundOnClick sees.
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.AccountsChatActivity$4", "android.view.View", "v", "", "void"), 211);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the caught throwable itself is rethrown; the return
        // type only lets callers write throw.
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }
}
