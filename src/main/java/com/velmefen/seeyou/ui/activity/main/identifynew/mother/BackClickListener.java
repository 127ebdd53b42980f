/*
 * Handles taps on the title-bar back arrow of IdentityMotherSettingActivity. onClick does not do
 * the work itself. It builds a join point from the static part prepared at class load, packs that
 * join point and the view into a BackClickClosure, and hands the closure to
 * AspectJFix.aroundClick. When the closure runs, onBackClickBody turns off the custom exit
 * animation, finishes the activity and records a statistics event.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.mother;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
    final IdentityMotherSettingActivity activity;

    BackClickListener(IdentityMotherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // 点击事件交给切面执行
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The order must match the indexes BackClickClosure.run reads: 0 is the listener, 1
            // the view and 2 the join point.
            Object[] state = {this, view, clickJoinPoint};
            aspect.aroundClick(new BackClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onBackClickBody(final BackClickListener this$0, final View v, JoinPoint joinPoint) {
        // Cleared before finish() so the activity's finish override skips the custom transition.
        this$0.activity.bUseCustomAnimation = false;
        this$0.activity.finish();

        StatisticsManager.recordEvent(this$0.activity, "lmsz-fh");
    }

    static {
        initJoinPoint();
    }

    private static JoinPoint.StaticPart joinPoint;
    private static void initJoinPoint(){
        Factory factory = new Factory("IdentityMotherSettingActivity.java", BackClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.identifynew.mother.IdentityMotherSettingActivity$1", "android.view.View", "v", "", "void"), 137);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
