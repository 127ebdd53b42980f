/*
 * Back-button listener for QaAssistantActivity that sends every click through
 * AspectJFix.aroundOnClick instead of acting directly. onClick builds a join point from a static
 * part that is made once when the class loads. It packs this listener, the view and the join point
 * into a BackClickClosure. The activity is finished in closeActivity, which runs only if the
 * advice proceeds the closure.
 */
package com.oblatia.message.ui.msg.qa;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart;
    final QaAssistantActivity activity;

    static {
        initStaticPart();
    }

    BackClickListener(QaAssistantActivity activity) {
        this.activity = activity;
    }

    /**
     * Describes onClick of QaAssistantActivity$2 taking a View v, so the advice sees that
     * signature.
     */
    private static void initStaticPart() {
        Factory factory = new Factory("QaAssistantActivity.java", BackClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.qa.QaAssistantActivity$2", "android.view.View", "v", "",
                        "void"), 86);
    }

    static final void closeActivity(BackClickListener backClickListener, View v, JoinPoint joinPoint) {
        backClickListener.activity.finish();
    }

    // 点击处理交给切面执行
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = {this, v, joinPoint};
            // Whether the activity closes is decided by the advice, not here.
            aspectJFix.aroundOnClick(new BackClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, leaves onClick unwrapped.
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
