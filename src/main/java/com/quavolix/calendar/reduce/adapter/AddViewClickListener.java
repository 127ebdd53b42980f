/*
 * Click handler for a category row's add button: onClick wraps the click in an AspectJ join point
 * and a CategoryListClickClosure, then hands it to AspectJFix.aroundOnClick. handleItemClick
 * reports the row to the adapter's listener as a category click. The static join-point part is
 * built once when the class loads, before any click can arrive.
 */
package com.quavolix.calendar.reduce.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.reduce.model.ReduceCategoryModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddViewClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;

    /**
     * Row state captured when the adapter binds the row; position is the index at bind time and,
     * being final, is not updated if the row later moves.
     */
    final ReduceCategoryListAdapter.ViewHolder viewHolder;
    final ReduceCategoryModel model;
    final int position;
    final ReduceCategoryListAdapter adapter;

    AddViewClickListener(ReduceCategoryListAdapter adapter, ReduceCategoryListAdapter.ViewHolder viewHolder, ReduceCategoryModel model, int position) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            // onClickStaticPart is already set here, because the static block runs before any
            // instance can exist.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new CategoryListClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // 原样抛出异常，不做包装
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable, checked or not, propagates
        // unchanged; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ReduceCategoryListAdapter.java", AddViewClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.adapter.ReduceCategoryListAdapter$1", "android.view.View", "v", "", "void"), 112);
    }

    static {
        initStaticParts();
    }

    static final void handleItemClick(AddViewClickListener itemClickListener, View view, JoinPoint joinPoint) {
        // With no listener the click is dropped; the row's itemView is passed on, not the clicked
        // button.
        if (itemClickListener.adapter.listener != null) {
            itemClickListener.adapter.listener.onCategoryClick(itemClickListener.viewHolder.itemView, itemClickListener.model, itemClickListener.position);
        }
    }
}
