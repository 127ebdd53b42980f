/*
 * Click listener for the title bar's back control. onClick puts itself, the view and a join point
 * built from ajc$tjp_0 into a BackClickAdvice and hands it to AspectJFix.aroundOnClick.
 * dispatchBack, reached through that closure's run, asks the activity to confirm the exit.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.accountsafe;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final SendSmsValidateActivity activity;

    static {
        // Fills ajc$tjp_0 when the class loads, before any click can read it in onClick.
        ajc$preClinit();
    }

    BackClickListener(SendSmsValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance()
                    .aroundOnClick(new BackClickAdvice(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throws the caught throwable again unchanged, checked or not; rethrow never returns,
            // and its return type only lets the call follow throw.
            throw rethrow(throwable);
        }
    }

    static final void dispatchBack(BackClickListener backClickListener, View view, JoinPoint joinPoint) {
        backClickListener.activity.confirmExit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SendSmsValidateActivity.java", BackClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.myprofile.accountsafe.SendSmsValidateActivity$1", "android.view.View", "v", "", "void"), 199);
    }

    // 原样抛出切面中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
