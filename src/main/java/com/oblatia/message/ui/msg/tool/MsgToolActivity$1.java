/*
 * Click listener given to the title bar as its left listener; its body finishes the activity.
 * onClick does not run that body directly: it packs itself, the view and a new join point into a
 * closure for AspectJFix's aroundOnClick, and the closure, when run, calls onClickBody.
 */
package com.oblatia.message.ui.msg.tool;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MsgToolActivity$1 implements android.view.View.OnClickListener {
    /**
     * Describes this onClick method; built once in the static initializer and reused for the join
     * point of every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    final MsgToolActivity activity;

    static {
        initStaticParts();
    }

    MsgToolActivity$1(MsgToolActivity activity) {
        this.activity = activity;
    }

    private static void initStaticParts() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("MsgToolActivity.java", MsgToolActivity$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.tool.MsgToolActivity$1", "android.view.View", "v", "",
                "void"), 119);
    }

    static final void onClickBody(MsgToolActivity$1 target, View view, JoinPoint jp) {
        target.activity.finish();
    }

    // 点击事件交给切面包装后再执行
    @Override
    public void onClick(View view) {
        try {
            AspectJFix.getInstance().aroundOnClick(new MsgToolActivity$1$OnClickClosure(new Object[]{this, view, Factory.makeJP(onClickStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the given Throwable unchanged; the unchecked generic cast lets checked exceptions
     * leave onClick without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
