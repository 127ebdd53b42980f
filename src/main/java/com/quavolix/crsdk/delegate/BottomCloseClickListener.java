/*
 * Handles a click on the close control in the bottom bar of a problem item by sending it through
 * the AspectJFix aspect's around advice before the item is removed. onClick builds a join point
 * from the static part set up when the class loads. It packs this listener, the view and that join
 * point into a BottomCloseClickClosure and passes it to aroundOnClick. When the closure runs,
 * onClickBody asks the delegate to close the item captured at bind time.
 */
package com.quavolix.crsdk.delegate;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.adapter.CRProblemQuickAdapter;
import com.quavolix.crsdk.model.CRModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BottomCloseClickListener implements View.OnClickListener {
    final ProblemBaseAMultiAdapterDelegate delegate;
    final CRProblemQuickAdapter adapter;
    final BaseViewHolder holder;
    final CRModel crModel;
    /**
     * Set once by the static initializer, then reused by every onClick to describe the click as a
     * method execution.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    BottomCloseClickListener(ProblemBaseAMultiAdapterDelegate paramProblemBaseAMultiAdapterDelegate, CRProblemQuickAdapter paramCRProblemQuickAdapter, BaseViewHolder paramBaseViewHolder, CRModel paramCRModel) {
        this.delegate = paramProblemBaseAMultiAdapterDelegate;
        this.adapter = paramCRProblemQuickAdapter;
        this.holder = paramBaseViewHolder;
        this.crModel = paramCRModel;
    }

    /**
     * Does the click work with the adapter, holder and model captured when the listener was
     * attached.
     */
    static final void onClickBody(BottomCloseClickListener paramBottomCloseClickListener, View paramView, JoinPoint paramJoinPoint) {
        paramBottomCloseClickListener.delegate.close(paramBottomCloseClickListener.adapter, paramBottomCloseClickListener.holder, paramBottomCloseClickListener.crModel);
    }

    static {
        initJoinPoints();
    }

    @Override
    public void onClick(View paramView) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, paramView);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The slot order here must match the indexes that BottomCloseClickClosure casts back:
            // listener, view, join point.
            Object[] state = {this, paramView, joinPoint};
            // close runs only if the aspect runs this closure.
            aspect.aroundOnClick(new BottomCloseClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ProblemBaseAMultiAdapterDelegate.java", BottomCloseClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.delegate.ProblemBaseAMultiAdapterDelegate$1", "android.view.View", "v", "", "void"), 47);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
