/*
 * Handles a tap on a whole row. The tap first passes the AspectJFix around-advice, then reports a
 * click exposure. After that it either disables a deleted question's row or opens the question
 * detail route through Router, using JSON parameters built by the adapter.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {

    /**
     * Built once by the static initializer; each onClick pairs it with the clicked view to make
     * that click's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initJoinPoint();
    }

    private final PersonalQaAdapter adapter;
    private final int position;
    private final PersonalQaViewHolder holder;
    /**
     * The position is captured when the row is bound. removeItem's range notification makes
     * shifted rows rebind, so they get a fresh listener that holds their new position.
     */
    ItemClickListener(PersonalQaAdapter adapter, int position,
                      PersonalQaViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("PersonalQaAdapter.java", ItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.adapter.PersonalQaAdapter$2", "android.view.View", "v", "", "void"), 130);
    }

    // 点击经切面环绕后再执行 handleClick
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        // Any Throwable from the advice chain is rethrown wrapped in a RuntimeException.
        try {
            AspectJFix.getInstance().aroundOnClick(
                new PersonalQaClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }

    }

    static final void handleClick(ItemClickListener it, View v, JoinPoint joinPoint) {
        // Action 2 marks a click, while onBindViewHolder reports action 1 for display. Nothing is
        // sent when the row has no positive question id.
        it.adapter.reportExposure(it.position, 2);

        // 提问、回答列表中已删除的问题不能跳转
        if ((it.adapter.type == 0 || it.adapter.type == 1) &&
                it.adapter.isDeletedAt(it.position)) {
            it.holder.itemView.setEnabled(false);
        } else {
            it.holder.itemView.setEnabled(true);
            // The route payload is the string from buildDetailParams, for example topic_id "42"
            // and topic_sort_type 0 for a type 0 row.
            Router.getInstance().open("oblatia","/answer/problem/detail", it.adapter.buildDetailParams(it.position));
        }
    }


}
