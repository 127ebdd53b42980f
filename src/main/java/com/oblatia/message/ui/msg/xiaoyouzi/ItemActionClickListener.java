/*
 * Handles taps on a message row's container. onClick does not do the work itself: it packs itself,
 * the view and a join point built from the static clickJoinPoint into an ItemActionClickClosure
 * and hands that to AspectJFix.aroundOnClick. When the closure runs, it calls handleActionClick,
 * which records the click, routes the model's URI through XiaoyouziController and may hide the
 * action row. The static initializer builds clickJoinPoint at class load, before any onClick can
 * run.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.view.View;

import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.bi.BiTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemActionClickListener implements View.OnClickListener {

    final XiaoyouziAdapter adapter;
    final MessageAdapterModel model;
    /**
     * The row's views at bind time; bindItemClick makes a new listener on every bind, so holder
     * and model always match what the row currently shows.
     */
    final XiaoyouziAdapter.ViewHolder holder;

    ItemActionClickListener(XiaoyouziAdapter adapter, MessageAdapterModel model, XiaoyouziAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    /**
     * Static so the closure can call it with the listener as an argument; the join point is
     * accepted but not read. Any exception from tracking or routing is printed and swallowed, so a
     * failed click never propagates out.
     */
    final static void handleActionClick(ItemActionClickListener binder, View view, JoinPoint joinPoint) {
        try {
            BiTracker.INSTANCE.trackMessageClick("2", binder.model);
            XiaoyouziController.getInstance().handleUriClick(binder.adapter.activity, binder.model, true);

            // Uri type 100000 is also one of the types bindAction hides these same two views for.
            if (binder.model.getUri_type() == 100000) {
                binder.holder.actionLine.setVisibility(View.GONE);
                binder.holder.actionLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // 点击经由 AspectJ 闭包交给 AspectJFix 处理
        try {
            // The state order listener, view, join point must match what
            // ItemActionClickClosure.run reads back; whether the closure runs is decided by
            // aroundOnClick.
            com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix.getInstance().aroundOnClick(new ItemActionClickClosure(new Object[]{this, view, Factory.makeJP(clickJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // onClick cannot declare checked exceptions, so any Throwable from aroundOnClick is
            // rethrown unchanged through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Builds the join point once: a method-execution signature for onClick(View view) returning
     * void on XiaoyouziAdapter$4, tagged with XiaoyouziAdapter.java.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("XiaoyouziAdapter.java", ItemActionClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.xiaoyouzi.XiaoyouziAdapter$4", "android.view.View", "view", "", "void"), 268);
    }
}
