/*
 * Handles a tap on a reminder row by routing it through AspectJ around advice. onClick builds a
 * join point from the static part prepared in the class initializer. It wraps this listener, the
 * view and the join point in an OnClickClosure and passes it to AspectJFix.aroundOnClick. When the
 * advice proceeds, the closure calls onClickAdvice, which opens the adapter's time picker for the
 * stored reminder and holder.
 */
package com.velmefen.seeyou.ui.activity.reminder.taidong_reminder;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import reminder.ReminderModel;

class TaidongAdapterClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer; it describes the onClick execution that every join
     * point made by this class refers to.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    final TaidongAdapter adapter;
    final ReminderModel reminder;
    final TaidongAdapter.ViewHolder holder;

    TaidongAdapterClickListener(TaidongAdapter adapter, ReminderModel reminder, TaidongAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.reminder = reminder;
        this.holder = holder;
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("TaidongAdapter.java", TaidongAdapterClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.reminder.taidong_reminder.TaidongAdapter$2",
                "android.view.View", "v", "", "void"), 127);
    }

    static final void onClickAdvice(TaidongAdapterClickListener ajc$this, View v, JoinPoint joinPoint) {
        ajc$this.adapter.showTimePicker(ajc$this.reminder, ajc$this.holder);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspectOf = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            aspectOf.aroundOnClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked ones included, leaves onClick unwrapped;
            // nothing is ever returned here, because sneakyThrow always throws.
            throw sneakyThrow(throwable);
        }
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure means the cast to T does nothing at runtime, so the original throwable
        // propagates as it is.
        throw (T) thrown;
    }
}
