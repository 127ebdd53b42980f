/*
 * Click listener for a recommended ad row. Each click builds an AspectJ join point, packs it with
 * the listener and view into an AdClickClosure, and hands that closure to AspectJFix's
 * around-click advice. onClickBody, which opens the ad, runs when that closure is run.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AdClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance, so each click only builds
     * the per-call join point.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    final CanEatRecommonAdapter adapter;
    final CRModel model;

    static {
        initStaticPart();
    }

    AdClickListener(CanEatRecommonAdapter adapter, CRModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("CanEatRecommonAdapter.java", AdClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.adapter.CanEatRecommonAdapter$2", "android.view.View", "view",
                "", "void"), 54);
    }

    static final void onClickBody(AdClickListener adClickListener, View view, JoinPoint joinPoint){
        // A null view is ignored because the ad click needs the view's Context.
        if (view == null) {
            return;
        }
        ViewUtil.clickAd(view.getContext(), adClickListener.model, true);
    }

    // 点击经切面转发后再执行 onClickBody
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = new Object[]{this, view, joinPoint};
            // The state array order (listener, view, join point) must match the indexes
            // AdClickClosure.run reads back.
            aspectJFix.aroundOnClick(new AdClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow passes any Throwable out unchanged, checked ones included, as if it were
            // unchecked, so onClick needs no throws clause.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
