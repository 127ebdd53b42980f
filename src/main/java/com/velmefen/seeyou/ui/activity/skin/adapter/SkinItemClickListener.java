/*
 * Click handler for one skin cell in SkinOnSaleAdapter that passes each click through the
 * AspectJFix around advice inside a SkinDetailClickClosure. When the advice proceeds,
 * invokeOnClick skips models whose skinId is -1. Otherwise it records a statistics event and opens
 * SkinDetailActivity for the model. The adapter's context and sourceType are read from the adapter
 * at click time. A SkinDetailCallback bound to this listener receives the status result.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.skin.detail.SkinDetailActivity;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.period.base.model.SkinModel;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SkinItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;

    final SkinOnSaleAdapter adapter;
    final SkinModel skinModel;

    static {
        // The static part is built once per class, and all clicks share it.
        Factory factory = new Factory("SkinOnSaleAdapter.java", SkinItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.skin.adapter.SkinOnSaleAdapter$2", "android.view.View", "view", "", "void"), 173);
    }

    SkinItemClickListener(SkinOnSaleAdapter adapter, SkinModel skinModel) {
        this.adapter = adapter;
        this.skinModel = skinModel;
    }

    static final void invokeOnClick(SkinItemClickListener itemClickListener, View v, JoinPoint joinPoint) {
        // A skinId of -1 makes the cell inert: no event is logged and no screen opens.
        if (itemClickListener.skinModel.skinId == -1) {
            return;
        }
        // The event uses the application context, while the activity launch below uses the
        // adapter's own context.
        StatisticsManager.onEvent(itemClickListener.adapter.context.getApplicationContext(), "zkhdq-ztxq");
        SkinDetailActivity.doIntent(itemClickListener.adapter.context, itemClickListener.skinModel, false, 0, 0, 0, itemClickListener.adapter.sourceType, new SkinDetailCallback(itemClickListener));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The order must match what SkinDetailClickClosure.run reads: listener, view, then
            // join point.
            Object[] state = new Object[] { this, v, joinPoint };

            // advice
            aspectJFix.aroundOnClick(new SkinDetailClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked and unchecked throwables both leave onClick unwrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
