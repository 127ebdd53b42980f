/*
 * Handles the title bar's back button. onClick wraps the click in a join point built from a static
 * part prepared once when the class loads, and hands the aspect's aroundOnClick a closure holding
 * this listener, the view and that join point. onClickBody takes the same three values and does
 * the work: it clears bUseCustomAnimation so the activity's finish override skips its transition,
 * finishes the page and records the statistics code that setupTitleBar picked for the current
 * mode.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
    //声明匿名内部点击事件切面对象
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    IdentitySettingActivity activity;
    String statCode;

    BackClickListener(IdentitySettingActivity activity, String statCode) {
        this.activity = activity;
        this.statCode = statCode;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("IdentitySettingActivity.java", BackClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.identify.IdentitySettingActivity$1", "android.view.View", "v", "", "void"), 359);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix.aspectOf().aroundOnClick(new IdentitySettingItemClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows whatever the advice threw, checked or not, unchanged, because
            // onClick cannot declare checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickBody(BackClickListener backClickListener, View view, JoinPoint pjp) {
        backClickListener.activity.bUseCustomAnimation = false;
        backClickListener.activity.finish();
        StatisticsManager.onEvent(backClickListener.activity.activity, backClickListener.statCode);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
