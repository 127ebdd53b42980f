/*
 * Handles clicks on inserted ad items of WrapLayerBaseAdapter by sending each click through
 * AspectJFix's around advice instead of invoking the callback straight away. A single static join
 * point describing an onClick execution is built when the class loads. onClick combines it with
 * this listener and the clicked view, wraps them in a LayerItemClickClosure and passes that to
 * aroundOnClick. If the advice proceeds, onClickBody gives the bound model to the
 * OnCRClickListener.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LayerItemClickListener implements View.OnClickListener {
    final WrapLayerBaseAdapter adapter;
    final OnCRClickListener listener;
    final CRModel model;

    static {
        // Sets clickJoinPoint when the class loads, before any onClick reads it.
        initJoinPoints();
    }

    LayerItemClickListener(WrapLayerBaseAdapter adapter, OnCRClickListener listener, CRModel model) {
        this.adapter = adapter;
        this.listener = listener;
        this.model = model;
    }

    /**
     * The view and join point are ignored; only the model captured at construction reaches the
     * listener.
     */
    final static void onClickBody(LayerItemClickListener baseItemClickListener, View v, JoinPoint proxy) {
        // 执行广告回调
        baseItemClickListener.listener.onClick(baseItemClickListener.model);
    }

    private static void initJoinPoints() {
        Factory fact = new Factory("WrapLayerBaseAdapter.java", LayerItemClickListener.class);
        clickJoinPoint = fact.makeSJP("method-execution", fact.makeMethodSig("1", "onClick", "com.quavolix.crsdk.adapter.WrapLayerBaseAdapter$1", "android.view.View", "v", "", "void"), 77);
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    @Override
    public void onClick(View v) {
        try {
            JoinPoint proxy = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // The indices must match what LayerItemClickClosure.run casts: 0 is the listener, 1 is
            // the view, 2 is the join point.
            Object[] state = new Object[]{this, v, proxy};
            LayerItemClickClosure closure = new LayerItemClickClosure(state);
            aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // 原样抛出受检异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the Throwable leaves as is, and the RuntimeException return
        // type lets the catch block end in a throw statement.
        throw (T) thrown;
    }
}
