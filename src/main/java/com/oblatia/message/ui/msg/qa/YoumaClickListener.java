/*
 * Title-bar right-icon listener for QaAssistantActivity that sends every click through
 * AspectJFix.aroundOnClick. onClick builds a join point from a static part that is made once when
 * the class loads. It wraps this listener, the view and the join point in a YoumaClickClosure.
 * openYouma opens YoumaDetailActivity for the QA_ASSISTANT type, and it runs only if the advice
 * proceeds the closure.
 */
package com.oblatia.message.ui.msg.qa;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.ui.msg.youma.YoumaDetailActivity;

import constants.MessageType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class YoumaClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart;
    final QaAssistantActivity activity;

    static {
        initStaticPart();
    }

    YoumaClickListener(QaAssistantActivity activity) {
        this.activity = activity;
    }

    /**
     * Describes onClick of QaAssistantActivity$3 taking a View v, so the advice sees that
     * signature.
     */
    private static void initStaticPart() {
        Factory factory = new Factory("QaAssistantActivity.java", YoumaClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.qa.QaAssistantActivity$3", "android.view.View", "v", "",
                        "void"), 94);
    }

    static final void openYouma(YoumaClickListener youmaClickListener, View v, JoinPoint joinPoint) {
        // Uses the application context, passes the QA_ASSISTANT type and passes null as the last
        // argument.
        YoumaDetailActivity.enterActivity(youmaClickListener.activity.getApplicationContext(), MessageType.QA_ASSISTANT, null);
    }

    /**
     * 打开有妈
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = {this, v, joinPoint};
            aspectJFix.aroundOnClick(new YoumaClickClosure(state).linkClosureAndJoinPoint(69648));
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
