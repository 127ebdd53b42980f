/*
 * Handles taps on the date line of a circle row. onClick bundles the listener, the view and an
 * AspectJ join point into a TipsSecondClickClosure and passes it to the shared instance's
 * aroundOnClick. handleClick forwards the captured topic to the holder's trackPublisherClick.
 */
package com.oblatia.home.tips.holder;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.home.sybero.model.SyberoTopicList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

class DateClickListener implements View.OnClickListener {
    final CircleViewHolder holder;
    final SyberoTopicList list;

    DateClickListener(CircleViewHolder holder, SyberoTopicList list) {
        this.holder = holder;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        try {
            // Any Throwable from the around call, checked ones included, is rethrown unchanged
            // through sneakyThrow.
            AspectJFix.getInstance().aroundOnClick(new TipsSecondClickClosure(new Object[]{
                    this,
                    v,
                    Factory.makeJP(onClickStaticPart, this, this, v)
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(DateClickListener listener, View v, JoinPoint joinPoint) {
        listener.holder.trackPublisherClick(listener.list);
    }

    private static StaticPart onClickStaticPart;

    static {
        Factory factory = new Factory("CircleViewHolder.java", DateClickListener.class);
        // The static part describing onClick is built once, when the class loads, and reused for
        // every join point.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.home.tips.holder.CircleViewHolder$7", "android.view.View", "v", "", "void"), 450);
    }

    //不包装地重新抛出异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked generic cast lets a checked Throwable escape without a throws clause; the
        // method always throws, and its return type only lets onClick write throw.
        throw (T) throwable;
    }
}
