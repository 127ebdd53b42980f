/*
 * Handles clicks on the read-only nickname row, which initView shows only in edit mode. onClick
 * passes a closure with itself, the view and a join point to AspectJFix.aroundOnClick.
 * onClickAdvice opens the nickname editor with the current name and routes its answer through
 * NicknameResultListener. The static join-point part is built once, at class load.
 */
package com.velmefen.seeyou.ui.activity.baby;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class NicknameClickListener implements View.OnClickListener {
    /**
     * The activity whose model supplies the current nickname and receives the new one.
     */
    final BaseBabyEditActivity activity;
    /**
     * Created once in the static block and reused for every click's join point.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        initPointcut();
    }

    NicknameClickListener(BaseBabyEditActivity activity) {
        this.activity = activity;
    }

    private static void initPointcut() {
        Factory factory = new Factory("BaseBabyEditActivity.java", NicknameClickListener.class);
        // Describes an onClick(View) method execution for the join points made per click.
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.baby.BaseBabyEditActivity$5", "android.view.View", "v", "", "void"), 314);
    }

    static final void onClickAdvice(NicknameClickListener nicknameClickListener, View view, JoinPoint joinPoint) {
        // The editor starts from the nickname currently in the model, which may be empty. The
        // result listener keeps this listener so it can reach the activity later.
        BabyNickNameEditActivity.enterActivity(nicknameClickListener.activity.mBabyModel.getNickname(), new NicknameResultListener(nicknameClickListener));
    }

    @Override
    public void onClick(View view) {
        try {
            // A fresh join point per click ties this listener and the view to the shared static
            // part.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFix instance = AspectJFix.getInstance();
            Object[] objArr = {this, view, joinPoint};
            instance.aroundOnClick(new BaseBabyEditIAdvice(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Any throwable, checked or not, leaves onClick unchanged.
            throw rethrow(th);
        }
    }

    // rethrows whatever the advice threw without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
