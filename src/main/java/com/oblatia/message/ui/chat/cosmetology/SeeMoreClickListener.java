/*
 * Handles the see-more row's click by passing a closure and a join point to
 * AspectJFix.aroundOnClick. handleClick then logs the event with the adapter's hospitalId, expands
 * the adapter and notifies moreCallback.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SeeMoreClickListener implements View.OnClickListener {
    final SeeMoreAdapter adapter;

    SeeMoreClickListener(SeeMoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new SeeMoreClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(SeeMoreClickListener listener, View view, JoinPoint joinPoint){
        listener.adapter.logSeeMore(listener.adapter.hospitalId);
        // Set before the callback and the refresh so both see the expanded state; getItemCount
        // then returns the full list size instead of 6.
        listener.adapter.expanded = true;
        listener.adapter.moreCallback.onExpandedChanged(listener.adapter.expanded);
        // A full refresh is needed because the see-more row at position 5 turns back into a
        // question, and rows past the sixth appear.
        listener.adapter.notifyDataSetChanged();
    }

    // 不声明受检异常直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart clickStaticPart;

    static {
        Factory factory = new Factory("SeeMoreAdapter.java", SeeMoreClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.cosmetology.SeeMoreAdapter$1", "android.view.View", "v", "", "void"), 56);
    }
}
