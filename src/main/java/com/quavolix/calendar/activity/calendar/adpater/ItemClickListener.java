/*
 * Click listener for one indicator row that routes each tap through AspectJFix's around-click
 * advice before the adapter's OnItemClickListener2 is told. A static JoinPoint.StaticPart is built
 * once when the class loads. Each click creates a JoinPoint, packs it with the listener and view
 * into an ItemClickClosure, and passes the linked closure to aroundOnClick. When the closure runs,
 * onItemClick forwards the captured position.
 */
package com.quavolix.calendar.activity.calendar.adpater;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {
    final CalendarIndicatorAdapter adapter;
    final int position;

    ItemClickListener(CalendarIndicatorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    static {
        // Must run before any onClick, since onClick uses clickJoinPoint.
        createJoinPoints();
    }

    private static void createJoinPoints() {
        Factory factory = new Factory("CalendarIndicatorAdapter.java", ItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick",
                "com.quavolix.calendar.activity.calendar.adpater.CalendarIndicatorAdapter$1",
                "android.view.View",
                "v",
                "",
                "void"),
                60);
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    @Override
    public void onClick(final View view) {
        try {
            // Both "this" and "target" are the listener itself, and the clicked view is the single
            // argument.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFix.getInstance().aroundOnClick(new ItemClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onItemClick(ItemClickListener itemClickListener, View view, JoinPoint joinPoint) {
        // The adapter's listener is read at click time, so a listener set after binding still
        // receives clicks. With none set, the click is dropped.
        if (itemClickListener.adapter.itemClickListener != null) {
            itemClickListener.adapter.itemClickListener.onItemClick(itemClickListener.position);
        }
    }

    //将切面方法抛出的异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Because generic types are erased, this cast is unchecked, so checked exceptions from the
        // advice are rethrown unchanged without being declared.
        throw (T) throwable;
    }
}
