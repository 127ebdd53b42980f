/*
 * Title-bar back listener for PeriodDataSettingActivity. onClick wraps the click in a
 * PeriodDataBackClosure for AspectJFix's around advice. When that advice runs the closure,
 * handleBackClick calls the activity's saveAndFinish, so the arrow saves the chosen date like the
 * back key.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TitleBarBackListener implements View.OnClickListener {
    final PeriodDataSettingActivity activity;

    TitleBarBackListener(PeriodDataSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFix.aspectOf().aroundOnClick(new PeriodDataBackClosure(new Object[]{this, view, Factory.makeJP(onClickJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // onClick 的原始逻辑，由切面闭包调用
    static final void handleBackClick(TitleBarBackListener listener, View view, JoinPoint joinPoint) {
        // Goes through the package-visible saveAndFinish, which saves the date if one was picked
        // and otherwise finishes at once.
        listener.activity.saveAndFinish();
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The unchecked cast is erased, so the original throwable escapes without being declared.
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initClickJoinPoint();
    }

    /**
     * Runs on class load and builds one static part that every instance of this listener shares.
     */
    private static void initClickJoinPoint() {
        Factory factory = new Factory("PeriodDataSettingActivity.java", TitleBarBackListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.identify.PeriodDataSettingActivity$1", "android.view.View", "view", "", "void"), 62);
    }
}
