/*
 * Click handler for banner pages that routes each click through the AspectJFix around advice
 * before it reaches the adapter's banner listener. onClick builds a join point and packs itself,
 * the view and that join point into an AutoScrollClickClosure. It then passes the linked closure
 * to aroundOnClick. If the advice proceeds, invokeOnItemClick forwards the stored list position to
 * the adapter's listener.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;

    final AutoScrollViewPagerAdapter adapter;
    final int position;

    static {
        // The static part is built once per class, so every click reuses it and only the dynamic
        // join point is created per click.
        Factory factory = new Factory("AutoScrollViewPagerAdapter.java", ItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.skin.adapter.AutoScrollViewPagerAdapter$1", "android.view.View", "v", "", "void"), 145);
    }

    ItemClickListener(AutoScrollViewPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    static final void invokeOnItemClick(ItemClickListener itemClickListener, View v, JoinPoint joinPoint) {
        // The listener is read again at click time, so clearing the adapter's listener after a
        // page was built turns the click into a no-op.
        if (itemClickListener.adapter.itemClickListener != null) {
            itemClickListener.adapter.itemClickListener.onItemClick(itemClickListener.position);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The listener serves as both this and target, and the clicked view is the single
            // argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = new Object[] { this, v, joinPoint };

            // advice
            aspectJFix.aroundOnClick(new AutoScrollClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves onClick unwrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast lets checked throwables pass without being declared. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
