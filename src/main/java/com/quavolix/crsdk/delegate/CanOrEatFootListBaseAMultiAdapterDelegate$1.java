/*
 * Item click listener for the footprint list. Each click builds a JoinPoint from the static part
 * prepared at class initialization and wraps it in a closure. It passes the closure to
 * AspectJFix.aroundClick, and the closure's run calls onClick_aroundBody0. That method hands the
 * item's model to ViewUtil.clickAd using the item view's context.
 */
package com.quavolix.crsdk.delegate;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CanOrEatFootListBaseAMultiAdapterDelegate$1 implements View.OnClickListener {

    /**
     * Filled once by ajc$preClinit and shared by all instances for creating each click's
     * JoinPoint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    final CanOrEatFootListBaseAMultiAdapterDelegate delegate;
    final BaseViewHolder holder;
    /**
     * Captured when setListener runs, so the click acts on the model bound at that time.
     */
    final CRModel model;

    static {
        ajc$preClinit();
    }

    CanOrEatFootListBaseAMultiAdapterDelegate$1(CanOrEatFootListBaseAMultiAdapterDelegate delegate, BaseViewHolder holder, CRModel model) {
        this.delegate = delegate;
        this.holder = holder;
        this.model = model;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CanOrEatFootListBaseAMultiAdapterDelegate.java",
                CanOrEatFootListBaseAMultiAdapterDelegate$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.delegate.CanOrEatFootListBaseAMultiAdapterDelegate$1",
                        "android.view.View", "v", "", "void"), 37);
    }

    static final void onClick_aroundBody0(CanOrEatFootListBaseAMultiAdapterDelegate$1 listener, View v, JoinPoint joinPoint) {
        // The context comes from the holder's item view, not from the clicked View v.
        ViewUtil.clickAd(listener.holder.itemView.getContext(), listener.model, true);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            // clickAd runs only if aroundClick runs this closure.
            aspect.aroundClick(new CanOrEatFootListBaseAMultiAdapterDelegate$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect path leaves onClick unchanged without a throws clause.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
