/*
 * Handles taps on the publisher avatar. onClick puts the listener, the view and a join point into
 * an IconClickClosure for the shared instance's aroundOnClick. handleClick passes the topic
 * captured at bind time to the holder's trackPublisherClick.
 */
package com.oblatia.home.tips.holder;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.home.sybero.model.SyberoTopicList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

class IconClickListener implements View.OnClickListener {
    final CircleViewHolder holder;
    final SyberoTopicList list;

    IconClickListener(CircleViewHolder holder, SyberoTopicList list) {
        this.holder = holder;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        try {
            // The state order of listener, view, join point must match the casts in
            // IconClickClosure.run.
            AspectJFix.getInstance().aroundOnClick(new IconClickClosure(new Object[]{
                    this,
                    v,
                    Factory.makeJP(onClickStaticPart, this, this, v)
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(IconClickListener listener, View v, JoinPoint joinPoint) {

        // The topic comes from the last bind, and trackPublisherClick itself skips topics without
        // a valid publisher.
        listener.holder.trackPublisherClick(listener.list);

    }

    private static StaticPart onClickStaticPart;

    static {
        Factory factory = new Factory("CircleViewHolder.java", IconClickListener.class);
        // Built once when the class loads and reused for every tap.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.home.tips.holder.CircleViewHolder$5", "android.view.View", "v", "", "void"), 437);
    }

    //不包装地重新抛出异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
