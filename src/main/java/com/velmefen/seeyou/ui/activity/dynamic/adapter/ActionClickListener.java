/*
 * Sends a tap on a row's more button through the AspectJFix around-advice, then uses the adapter's
 * type to choose between the answer action dialog and the bottom more dialog.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActionClickListener implements View.OnClickListener {

    /**
     * Built once by the static initializer when the class loads; every onClick pairs it with the
     * clicked view to make that click's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    private final PersonalQaAdapter adapter;
    private final int position;

    ActionClickListener(PersonalQaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("PersonalQaAdapter.java", ActionClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.adapter.PersonalQaAdapter$4", "android.view.View", "v", "", "void"), 153);
    }

    // 点击经切面环绕后再执行 handleActionClick
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        // Any Throwable from the advice chain is rethrown wrapped in a RuntimeException, so
        // onClick declares no checked exception.
        try {
            AspectJFix.getInstance().aroundOnClick(
                new PersonalQaActionClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }

    }

    /**
     * Type 0 rows open the answer action dialog, whose helper exists only for type 0 adapters;
     * every other type gets the bottom more dialog.
     */
    static final void handleActionClick(ActionClickListener it, View v, JoinPoint joinPoint) {
        if (it.adapter.type == 0) {
            it.adapter.onAnswerClick(it.position);
        } else {
            it.adapter.showMoreDialog(it.position);
        }
    }

}
