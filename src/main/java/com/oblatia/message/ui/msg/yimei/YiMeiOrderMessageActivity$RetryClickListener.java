/*
 * Reloads the first page of order messages when the loading view is tapped, for example from the
 * empty or offline state. onClick packs itself, the view and a fresh join point into a
 * RetryClickClosure and hands it to aroundOnClick. When the closure runs, handleRetryClick calls
 * loadFirstData(true), which shows the loading status again if the list is still empty.
 */
package com.oblatia.message.ui.msg.yimei;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class YiMeiOrderMessageActivity$RetryClickListener implements View.OnClickListener {

    /**
     * This static part is built once by the static initializer and reused for every click.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initPointcuts();
    }

    YiMeiOrderMessageActivity$RetryClickListener(YiMeiOrderMessageActivity activity) {
        this.activity = activity;
    }

    final YiMeiOrderMessageActivity activity;

    private static void initPointcuts() {
        Factory factory = new Factory("YiMeiOrderMessageActivity.java", YiMeiOrderMessageActivity$RetryClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.yimei.YiMeiOrderMessageActivity$4", "android.view.View", "v", "", "void"), 147);
    }

    // Original click body, run through the around advice.
    static final void handleRetryClick(YiMeiOrderMessageActivity$RetryClickListener yiMeiOrderMessageActivity$Clicklistener, View v, JoinPoint joinPoint) {
        yiMeiOrderMessageActivity$Clicklistener.activity.loadFirstData(true);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            // 切面执行声明
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // This order must match the indices read in RetryClickClosure.run.
            Object[] args = new Object[]{this, view, clickJoinPoint};
            aspectJFix.aroundOnClick((new RetryClickClosure(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged, including checked ones, by casting through the generic
     * type.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
