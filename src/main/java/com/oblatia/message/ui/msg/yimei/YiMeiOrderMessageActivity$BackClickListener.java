/*
 * Handles the back tap in the title bar by routing it through the AspectJFix around advice.
 * onClick builds a join point from the static part prepared at class load. It packs itself, the
 * view and that join point into a closure and hands it to aroundOnClick. handleBackClick finishes
 * the owning activity when the advice runs the closure. Any Throwable on this path is rethrown
 * as-is, without wrapping.
 */
package com.oblatia.message.ui.msg.yimei;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class YiMeiOrderMessageActivity$BackClickListener implements View.OnClickListener {

    /**
     * This static join-point description is shared by all instances and filled by the static
     * initializer before any click.
     */
    private static JoinPoint.StaticPart joinPoint;
    static {
        initPointcuts();
    }

    YiMeiOrderMessageActivity$BackClickListener(YiMeiOrderMessageActivity activity) {
        this.activity = activity;
    }
	final YiMeiOrderMessageActivity activity;

    private static void initPointcuts() {
        Factory factory = new Factory("YiMeiOrderMessageActivity.java", YiMeiOrderMessageActivity$BackClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.yimei.YiMeiOrderMessageActivity$1", "android.view.View", "v", "", "void"), 100);
    }

    // Original click body, run through the around advice.
    static final void handleBackClick(YiMeiOrderMessageActivity$BackClickListener yiMeiOrderMessageActivity$Clicklistener, View v, JoinPoint joinPoint) {
        yiMeiOrderMessageActivity$Clicklistener.activity.finish();
    }

    @Override
    public void onClick(View view) {
        try {
            // A fresh join point is made per click, with this listener as this and target and the
            // view as its argument.
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            // 切面执行声明
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // This order must match the indices read in BackClickClosure.run.
            Object[] args = new Object[]{this, view, clickJoinPoint};
            aspectJFix.aroundOnClick((new BackClickClosure(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The generic cast lets a checked Throwable escape undeclared. The RuntimeException return
     * type exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
