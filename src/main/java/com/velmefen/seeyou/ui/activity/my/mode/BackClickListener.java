/*
 * Click listener for the pregnancy mode screen's title-bar back button. It calls the activity's
 * onBackPressed, so the save-on-back rules there still run. onClick wraps the call in an AspectJ
 * join point and passes it to AspectJFix.aroundOnClick; handleClick holds the click body and takes
 * the listener explicitly.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
    /**
     * Built once by the static initializer and shared by every instance, since it describes the
     * onClick signature rather than one call.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    final ModeSettingPregnancyActivity activity;


    static final void handleClick(BackClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.onBackPressed();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ModeSettingPregnancyActivity.java", BackClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick", "com.velmefen.seeyou.ui.activity.my.mode.ModeSettingPregnancyActivity$1", "android.view.View", "v", "", "void"), 209);
    }

    static {
        initJoinPoints();
    }

    BackClickListener(ModeSettingPregnancyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            org.aspectj.lang.ProceedingJoinPoint joinPoint = new ModeSettingPregnancyGClickAspect(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648);
            AspectJFix.getInstance().aroundOnClick(joinPoint);
        } catch (Throwable throwable) {
            // rethrow lets a checked Throwable leave onClick unchanged; its RuntimeException
            // return type only lets the compiler treat this line as ending the branch.
            throw rethrow(throwable);
        }

    }

    /**
     * 不声明地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
