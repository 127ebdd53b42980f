/*
 * Handles taps on the fragment's mode-change button. onClick builds a JoinPoint, wraps the
 * listener, view and join point in a ClickAdviceClosure and hands it to AspectJFix.aroundOnClick.
 * The closure's run then calls invokeOnClick, which starts the fragment's change-mode flow.
 */
package com.velmefen.seeyou.ui.activity.my.mode.dratevio;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 切换模式按钮点击事件
 */
class ChangeModeClickListener implements View.OnClickListener {
    /**
     * Fragment whose startChangeModeFlow runs on each click; set once by the constructor.
     */
    final OldDratevioModeSettingFragment fragment;
    ChangeModeClickListener(OldDratevioModeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new ClickAdviceClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Reached through ClickAdviceClosure.run, which unpacks the closure's state array into these
     * three arguments.
     */
    final static void invokeOnClick(ChangeModeClickListener listener, View v, JoinPoint joinPoint) {
        listener.fragment.startChangeModeFlow();
    }

    /**
     * Static part for the onClick join point, set by initClickPointcut during class initialization
     * so it exists before the first click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        initClickPointcut();
    }

    private static void initClickPointcut() {
        Factory factory = new Factory("OldDratevioModeSettingFragment.java", ChangeModeClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.mode.dratevio.OldDratevioModeSettingFragment$1", "android.view.View", "v", "", "void"), 99);
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is inferred as an unchecked type at the call site, so a checked Throwable leaves
        // onClick unwrapped.
        throw (T) throwable;
    }
}
