/*
 * Click listener for the forum row. onClick wraps itself, the view and a join point in an
 * EmptyClickClosure and hands it to the shared instance's aroundOnClick. The handler that closure
 * calls takes no action, so a tap has no effect here.
 */
package com.oblatia.home.tips.holder;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

/**
 * 空点击事件
 */
class EmptyClickListener implements View.OnClickListener {
    final CircleViewHolder holder;

    EmptyClickListener(CircleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            // The state order of listener, view, join point must match the casts in
            // EmptyClickClosure.run.
            AspectJFix.getInstance().aroundOnClick(new EmptyClickClosure(new Object[]{
                    this,
                    v,
                    Factory.makeJP(onClickStaticPart, this, this, v)
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Reached through EmptyClickClosure.run; the holder field is not read here.
     */
    static final void handleClick(EmptyClickListener listener, View v, JoinPoint joinPoint) {

    }

    private static StaticPart onClickStaticPart;

    static {
        Factory factory = new Factory("CircleViewHolder.java", EmptyClickListener.class);
        // Built once per class load so each click reuses the same static part.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.home.tips.holder.CircleViewHolder$4", "android.view.View", "v", "", "void"), 374);
    }

    //不包装地重新抛出异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
